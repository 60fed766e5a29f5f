/*
 * Drives a shop detail screen. It holds the shop payload, which arrives from the network manager
 * through sendNetworkData or is handed in through passWeiShopDetailData, and pushes the payload
 * into the view and the adapter. onInitializer draws data that is already held or shows loading,
 * and showSuccess merges product categories after each page load; on page 1 it either collects the
 * shop automatically or refreshes the favorite display. Collecting, cancelling and the
 * "shop_collect_guide" message all go through updateFavoriteStatus, which edits the count and flag
 * on sellerInfo and redraws them. Most actions test shopDetailInfo and then read sellerInfo, so
 * both need to be set before use.
 */
package com.jalnelix.android.wdb.shop.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenvolin.net.handler.ResponseError;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.ThreadMode;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SyveVanEvent;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.im.share.JalneLixShare;
import com.jalnelix.android.wdb.im.share.JalneLixShareHelper;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.adapter.WeiShopDetailAdapter;
import com.jalnelix.android.wdb.shop.dialog.QRShareDialog;
import com.jalnelix.android.wdb.shop.fragment.INormalWeiShopView;
import com.jalnelix.android.wdb.shop.model.IWeiShopDetailProtocol;
import com.jalnelix.android.wdb.shop.model.MoveClassifyResponse;
import com.jalnelix.android.wdb.shop.model.RelateShopBean;
import com.jalnelix.android.wdb.shop.model.ShopSuggestCategory;
import com.jalnelix.android.wdb.shop.model.SimpleResponse;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailBean;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailFilterCategoryBean;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailInfoBean;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailProductCategoryBean;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailSellerInfoBean;
import com.jalnelix.android.wdb.shop.network.NormalWeiShopNetworkManager;
import com.jalnelix.android.wdb.shop.network.SyveVanControlCenter;
import com.jalnelix.android.wdb.shop.request.GetIMIDRequest;
import com.jalnelix.android.wdb.shop.request.IMResult;
import com.jalnelix.android.wdb.shop.request.NormalWeiShopDetailRequest;
import com.jalnelix.android.wdb.shop.request.UpdateShopToClassifyRequest;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorCallback;
import com.jalnelix.android.wdb.shop.thor.ShopService;
import com.jalnelix.android.wdb.shop.util.ShopUtil;
import com.qualator.share.ShareJump;
import com.qualator.share.util.ShareUtil;
import com.qualator.share.view.ShareDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives shop payloads through IPassShopDetailData and handles the channel picked in the share
 * dialog through OnShareListener.
 */
public class NormalWeiShopDetailPresenter extends NetworkDefaultPresenter<INormalWeiShopView, NormalWeiShopNetworkManager, WeiShopDetailBean> implements IPassShopDetailData, ShareDialog.OnShareListener {

    private NormalWeiShopNetworkManager mNetworkManager;
    public WeiShopDetailBean mOritionShopDetail;
    /**
     * The latest full payload. Each network response replaces it, and loadNormalWeiShopDetailInfo
     * reads its paging offsets.
     */
    private WeiShopDetailBean shopDetail;
    private WeiShopDetailAdapter adapter;
    /**
     * The cached related shops. Only a non-null list replaces it, and addRelateShops hands it to
     * the adapter.
     */
    private List<RelateShopBean> shopList;
    private List<ShopSuggestCategory> shopSuggestCategories;
    private WeiShopDetailInfoBean shopDetailInfo;
    private WeiShopDetailSellerInfoBean sellerInfo;
    private List<WeiShopDetailFilterCategoryBean> filters;
    /**
     * A loader id that onStop destroys through the view's loader manager.
     */
    private static final int WEI_SHOP_DETAIL_COLLECT_SHOP = 801;
    /**
     * Set through setLoadSuccess. While it is true, showSuccess does not request related shops
     * again.
     */
    private boolean isLoaded = false;
    /**
     * Filled by the IM id lookup in contactSeller and read by jumpToIM.
     */
    private Long imId;
    /**
     * The last fragment passed in. onInitializer and showSuccess reuse it to load related shops.
     */
    private Fragment mFragment;

    public void setAdapter(WeiShopDetailAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Requests the next page of products using the wd and fx offsets from the current payload. It
     * needs the network manager, the shop, the seller and shopDetail.offset to be set. The page
     * number is checked after the request is issued, and the loading indicator is shown only when
     * that number is 1.
     */
    public void loadNormalWeiShopDetailInfo(Fragment fragment, NormalWeiShopDetailRequest cpcRequest) {
        this.mFragment = fragment;
        if (mNetworkManager != null && shopDetailInfo != null) {
            mNetworkManager.loadNormalWeiShopInfo(sellerInfo.shopId, shopDetailInfo.sortType,
                    shopDetail.offset.wdOffset, shopDetail.offset.fxOffset, fragment, cpcRequest);
            if (mNetworkManager.getPage() == 1) {
                view.showLoadingProxy();
            }
        }
    }

    /**
     * Does nothing until the network manager exists and shop info has arrived.
     */
    public void loadRelateShopsInfo(Fragment fragment) {
        this.mFragment = fragment;
        if (mNetworkManager != null && shopDetailInfo != null) {
            mNetworkManager.loadRelateShopsInfo(sellerInfo.shopId, fragment);
        }
    }

    public void setmFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }

    /**
     * Looks up the seller's IM id and opens a chat with it. A failure is sent to the caller's
     * handler as message what 1, with the error description in obj, so the caller can show it on
     * its own thread. A null success result does nothing.
     */
    public void contactSeller(final Handler handler) {
        if (this.shopDetailInfo != null) {
            GetIMIDRequest request = new GetIMIDRequest();
            request.shopId = sellerInfo.shopId;
            ShopService.getShopAresServer().getSellerIMId(request, new BaseShopThorCallback<IMResult>() {
                @Override
                public void onThorSuccess(@Nullable ThorStatus status, @Nullable IMResult result) {

                    if (result != null) {
                        imId = result.imId;
                        jumpToIM();
                    }
                }

                @Override
                public void onThorFailure(@NonNull ThorException e) {
                    Message message = handler.obtainMessage(1);
                    message.obj = e.getDescription();
                    handler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Opens chat with the shop name as the title and the IM id as the target user. String
     * concatenation turns a null imId into the text "null".
     */
    private void jumpToIM() {
        Context mContext = AppUtil.getAppContext();
        String shopName = null;
        if (shopDetailInfo != null) {
            shopName = shopDetailInfo.shopName;
            Map<String, String> params = new HashMap<>(2);
            params.put("key_title", shopName);
            params.put("key_to_userid", imId + "");
            WDBRoute.imChatDetail(mContext, params, null);
        }
    }

    public void openFilters() {
        view.openFilters();
    }

    /**
     * Passes the favorite count only when it parses to a non-negative integer: "12" gives "12",
     * while "-1" or "abc" gives an empty string. The favorite flag is passed in every case.
     */
    public void setFavoriteStatus() {
        if (view != null && sellerInfo != null) {
            StringBuilder favoriteBuilder = new StringBuilder();
            try {
                int temp = Integer.parseInt(sellerInfo.favoriteCount);
                if (temp >= 0) {
                    favoriteBuilder.append(sellerInfo.favoriteCount);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            view.setFavoriteStatus(favoriteBuilder.toString(), sellerInfo.favorite);
        }
    }

    /**
     * Sends the shop to the channel chosen in the share dialog and needs shopDetailInfo and
     * sellerInfo to be set. A null description becomes "" so ShopUtil.shareDesc always gets a
     * string. Type 1 uses a fixed resource text, and type 2 appends the generated description to
     * another resource. Type 16 uses the in-app share builder, 7 copies the link, and 12 opens a
     * QR dialog. Every other type shares the generated description alone.
     */
    @Override
    public void onShare(int type) {
        String desc = shopDetailInfo.description;
        if (desc == null) {
            desc = "";
        }

        switch (type) {
            case 1: //微信朋友
                ShareJump.share(AppUtil.getAppContext(), shopDetailInfo.shopName, AppUtil.getAppContext().getString(R.string.wdb_shop_share_shop_wx), shopDetailInfo.shopLogo, shopDetailInfo.shopShareUrl, type, "shop", null, sellerInfo.shopId);
                break;
            case 2: //微信群
                ShareJump.share(AppUtil.getAppContext(), shopDetailInfo.shopName, AppUtil.getAppContext().getString(R.string.wdb_shop_share_shop_wxgroup) + ShopUtil.shareDesc(desc, shopDetailInfo.shopName, type, 3), shopDetailInfo.shopLogo, shopDetailInfo.shopShareUrl, type, "shop", null, sellerInfo.shopId);
                break;
            case 16: //微店圈
                JalneLixShare.Builder builder = new JalneLixShare.Builder();
                builder.setContent(shopDetailInfo.shopName)
                        .setTag(JalneLixShare.FixTag.getShopTag())
                        .setPicUrl(shopDetailInfo.shopLogo)
                        .setJumpUrl(shopDetailInfo.shopShareUrl);
                JalneLixShareHelper.toShare(builder.build(), AppUtil.getAppContext());
                break;
            case 7:
                ShareUtil.shareToCopyUrlLog(AppUtil.getAppContext(), shopDetailInfo.shopShareUrl, "shop", null, sellerInfo.shopId, "copylink");
                break;
            case 12: //二维码
                // The QR dialog is built from a bitmap rendered from the view's share view. If no
                // bitmap comes back, an error toast is shown and no dialog opens.
                Bitmap bitmap = view.getShareView().getFixedView();
                if (bitmap != null) {
                    QRShareDialog.newInstance(bitmap, shopDetailInfo.shopName, sellerInfo.shopId, "shop")
                            .show(view.getFragmentManager(), "QRShareDialog");
                } else {
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), R.string.wdb_shop_build_qrcode_error);
                }
                break;
            default:
                ShareJump.share(AppUtil.getAppContext(), shopDetailInfo.shopName, ShopUtil.shareDesc(desc, shopDetailInfo.shopName, type, 3), shopDetailInfo.shopLogo, shopDetailInfo.shopShareUrl, type, "shop", null, sellerInfo.shopId);
                break;
        }
    }

    /**
     * Packs the shop's id, logo, name and description into a Bundle and routes to the
     * recommend-shop page.
     */
    private void gotoRecommondShopFeed() {
        Bundle bundle = new Bundle();
        bundle.putString("shop_id", shopDetailInfo.shopId);
        bundle.putString("shop_logo", shopDetailInfo.shopLogo);
        bundle.putString("shop_name", shopDetailInfo.shopName);
        bundle.putString("shop_description", shopDetailInfo.description);
        WDBRoute.recommondShop(AppUtil.getAppContext(), bundle);
    }

    /**
     * Collects the shop through the control center. On success it bumps the local count and
     * broadcasts the change. A failure leaves the local state unchanged.
     */
    public void collectShop() {
        if (shopDetailInfo != null) {
            final UpdateShopToClassifyRequest request = new UpdateShopToClassifyRequest();
            request.shopId = sellerInfo.shopId;
            SyveVanControlCenter.getInstance()
                    .collectShop(request, new BaseShopThorCallback<MoveClassifyResponse>() {
                        @Override
                        public void onThorSuccess(@NonNull ThorStatus status, @NonNull MoveClassifyResponse result) {
                            // A shop that was already collected (hasCollect) is treated the same
                            // as a new collect, so the count is still incremented.
                            if (result.hasCollect || result.success) {
                                updateFavoriteStatus(true);
                                postCollectEvent(true, request.shopId);
                            }
                        }

                        @Override
                        public void onThorFailure(@NonNull ThorException e) {

                        }
                    });
        }
    }

    /**
     * Broadcasts the new collect state and shop id on the "shop_collect_from_Shop" route for other
     * subscribers.
     */
    private void postCollectEvent(boolean collect, String shopId) {
        SyveVanEvent event = new SyveVanEvent();
        event.collected = collect;
        event.shopId = shopId;
        WDMessager.getInstance().post("shop_collect_from_Shop", event);
    }

    /**
     * A null list is ignored, so the earlier cached list stays.
     */
    public void setRelateShopsInfo(List<RelateShopBean> shops) {
        if (shops != null) {
            shopList = shops;
        }
    }

    /**
     * Cancels the collect. On success it lowers the count and broadcasts false. On failure it
     * shows a toast built from the exception.
     */
    public void cancelCollectShop() {
        if (shopDetailInfo != null) {
            SyveVanControlCenter.getInstance()
                    .cancelSyveVan(sellerInfo.shopId, new BaseShopThorCallback<SimpleResponse>() {
                        @Override
                        public void onThorSuccess(@Nullable ThorStatus status, @Nullable SimpleResponse result) {
                            if (result.success) {
                                updateFavoriteStatus(false);
                                postCollectEvent(false, sellerInfo.shopId);
                            }
                        }

                        @Override
                        public void onThorFailure(@NonNull ThorException e) {
                            ToastManager.appDefaultToast(ShopUtil.getAppContext(), e);
                        }
                    });
        }
    }

    /**
     * Runs on the main thread while this presenter is registered, which is between onCreate and
     * onDestroy. The message value is cast to boolean as the new collect state.
     */
    @WDSubscribe(route = "shop_collect_guide", thread = ThreadMode.MAIN)
    public void onSyveVanEvent(WDMessage message) {
        if (sellerInfo != null) {
            boolean isCollect = (boolean) message.getValue();
            updateFavoriteStatus(isCollect);
        }
    }

    /**
     * Adjusts the count by one in the direction of the new state: "12" becomes "13" on collect and
     * "11" on cancel. An unparseable count is left as it is, but the flag is still set and the
     * display is redrawn.
     */
    private void updateFavoriteStatus(boolean isCollect) {
        if (sellerInfo != null) {
            try {
                int temp = Integer.parseInt(sellerInfo.favoriteCount);
                if (isCollect) {
                    temp++;
                } else {
                    temp--;
                }
                sellerInfo.favoriteCount = String.valueOf(temp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            sellerInfo.favorite = isCollect;
            setFavoriteStatus();
        }
    }

    /**
     * Logs a share click with the shop id, then opens the share dialog with this presenter as the
     * listener, so onShare receives the choice.
     */
    public void shareWeiShop(Activity activity) {
        if (shopDetailInfo != null) {
            Map<String, String> properties = new HashMap<>(1);
            properties.put("shopid", sellerInfo.shopId);
            WDUT.commitClickEvent("shop_share", properties);
            ShopUtil.shareWithAll(activity, this);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        view.getLoaderManagerProxy().destroyLoader(WEI_SHOP_DETAIL_COLLECT_SHOP);
    }

    @Override
    protected NormalWeiShopNetworkManager createNetworkManager() {
        // Kept in a field so the load and paging methods can call the manager directly.
        mNetworkManager = new NormalWeiShopNetworkManager(this);
        return mNetworkManager;
    }

    /**
     * Payloads of any other type are ignored. Null shop, user or filter parts do not overwrite
     * earlier values, so a partial payload keeps the previous ones.
     */
    @Override
    public void passWeiShopDetailData(IWeiShopDetailProtocol shopDetailData) {
        if (shopDetailData instanceof WeiShopDetailBean) {
            this.shopDetail = (WeiShopDetailBean) shopDetailData;
            if (shopDetail.shop != null) {
                this.shopDetailInfo = shopDetail.shop;
            }
            if (shopDetail.user != null) {
                this.sellerInfo = shopDetail.user;
            }
            if (shopDetail.filter != null && shopDetail.filter.categories != null) {
                filters = shopDetail.filter.categories;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the messager before the base teardown, so no subscribed event reaches a
        // destroyed presenter.
        WDMessager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WDMessager.getInstance().register(this);
    }

    @Override
    public void onInitializer() {
        super.onInitializer();
        if (shopDetail != null) {
            loadRelateShopsInfo(mFragment);
            if (shopDetailInfo != null) {
                view.getWeiShopInfoHeader().setData(shopDetail);
                view.loadShopMsg(shopDetail);
                view.loadShopSignage(shopDetailInfo.shopBgImgUrl);
                setFavoriteStatus();
                if (adapter != null) {
                    List<WeiShopDetailProductCategoryBean> dataList = shopDetail.categories;
                    // successLoad gets true when the category list is null or empty, and false
                    // after the categories are merged.
                    if (dataList != null && dataList.size() > 0) {
                        if (adapter != null) {
                            adapter.mergeCategory(dataList);
                        }
                        view.successLoad(false);
                    } else {
                        view.successLoad(true);
                    }
                    // Suggestions are stored only when shopTags is non-null and the suggestion
                    // list is not empty. addSuggestCategories later hands them to the adapter.
                    if (shopDetail.shopTags != null) {
                        List<ShopSuggestCategory> suggest = shopDetail.shopSuggestCategories;
                        if (suggest != null && suggest.size() > 0) {
                            shopSuggestCategories = suggest;
                        }
                    }
                }
                view.finishLoadingProxy();
                view.firstPageLoadFinish();
            }
        } else {
            view.showLoadingProxy();
        }

        if (shopList != null && adapter != null) {
            setRelateShopsInfo(shopList);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(ResponseError error) {
        view.failLoad();
    }

    @Override
    public void showSuccess() {
        if (adapter != null && shopDetail != null) {
            if (!isLoaded) {
                loadRelateShopsInfo(mFragment);
            }
            List<WeiShopDetailProductCategoryBean> dataList = shopDetail.categories;
            if (dataList != null && dataList.size() > 0) {
                if (adapter != null) {
                    adapter.mergeCategory(dataList);
                }
                view.successLoad(false);
            } else {
                view.successLoad(true);
            }

            if (mNetworkManager.getPage() == 1) {
                view.firstPageLoadFinish();
                boolean needToCollect = view.isNeedToCollect();
                if (needToCollect && !sellerInfo.favorite) {
                    collectShop();
                } else {
                    setFavoriteStatus();
                    if (needToCollect) {
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), "已收藏该店铺~");
                    }
                }
            }
        }
    }

    @Override
    public void showError() {

    }

    @Override
    public void sendNetworkData(WeiShopDetailBean networkData) {
        if (networkData != null) {
            shopDetail = networkData;
            passWeiShopDetailData(networkData);
        } else {
            view.failLoad();
        }
    }

    public void resetPage() {
        mNetworkManager.resetPage();
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.isLoaded = loadSuccess;
    }

    /**
     * Needs setAdapter to have been called. The cached list may still be null here.
     */
    public void addRelateShops() {
        adapter.setRelateShops(shopList);
    }

    public void addSuggestCategories() {
        adapter.setSuggestionCategories(shopSuggestCategories);
    }
}
