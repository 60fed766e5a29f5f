/*
 * Fills a shop header view from a shop detail bean and lets the user claim coupons from it.
 * setData shows or hides the notice text, coupon strip, delivery text, activity banner, promotion
 * line, no-goods page and divider. Each coupon becomes a CouponCard; tapping an available card
 * checks the network and login, then asks CouponReceiveCenter to receive it. A successful reply
 * goes to syncHasGetCouponStatus, which finds the card by id, updates it and may open a dialog. A
 * tap made while logged out is remembered in clickView and mcouponInfo, and setOnLoginSuccess
 * replays it.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.ProcessDialog;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.CouponInfo;
import com.jalnelix.android.wdb.shop.model.ItemPreferenceBean;
import com.jalnelix.android.wdb.shop.model.ReceiveCouponInfo;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailBean;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailInfoBean;
import com.jalnelix.android.wdb.shop.network.CouponReceiveCenter;
import com.jalnelix.android.wdb.shop.util.HttpUtil;
import com.jalnelix.android.wdb.shop.util.HybridClient;

import java.util.List;

public class WeiShopInfoHeader extends RelativeLayout implements View.OnClickListener, IWeiShopInfoCouponView {

    /**
     * Set by setData; getCoupon sends no request while this is still null.
     */
    private WeiShopDetailInfoBean shopInfo;

    /**
     * 是否有商品分类
     */
    private Boolean hasGoods = true;

    /**
     * 优惠券相关视图
     */
    private HorizontalScrollView couponScroller;
    private LinearLayout couponContainer;
    private Context mcontext;

    private ShopBannerView mBanner;
    private WeiShopInfoDescExpressView mShopNoticeContent;
    private ShopDetailExpressView freeView;
    private OnSaleExpressView onSaleView;
    private View freeLine;
    private View onsaleLine;
    private View lineT;

    private LinearLayout noGoodsPage;

    /**
     * The coupon tapped last, kept so setOnLoginSuccess can request it again after a login.
     */
    private CouponInfo mcouponInfo;

    /**
     * Non-null only between showGetCouponProgress and dismissGetCouponProgress; the null check
     * keeps a second dialog from being created.
     */
    private ProcessDialog process;

    /**
     * 0 means nothing is pending, 1 is set by setgroupLoginCallback and 2 means a coupon tap is
     * waiting for login; setOnLoginSuccess always resets it to 0.
     */
    private int clickView = 0;

    public WeiShopInfoHeader(Context context) {
        super(context);
        this.init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes any progress dialog so it is not left on screen after the header leaves the
        // window.
        dismissGetCouponProgress();
    }

    /**
     * Inflates the layout into this view so the findViewById lookups below resolve; every field
     * looked up here is used unchecked by setData.
     */
    private void init(Context context) {
        mcontext = context;
        inflate(context, R.layout.wdb_shop_wei_shop_info_header, this);
        mShopNoticeContent = findViewById(R.id.wdb_notice_content);

        couponScroller = findViewById(R.id.wdb_coupon_scroller);
        couponContainer = findViewById(R.id.wdb_coupon_container);
        noGoodsPage = findViewById(R.id.no_goods_page);
        lineT = findViewById(R.id.wdb_line_t);

        onSaleView = findViewById(R.id.shop_onsale);
        freeView = findViewById(R.id.shop_free);
        mBanner = findViewById(R.id.activity_banner);
        freeLine = findViewById(R.id.press_line);
        onsaleLine = findViewById(R.id.onsale_top);

    }

    /**
     * A null bean is ignored. Coupon cards are appended to the container without removing existing
     * children. Some views are only hidden here and never set visible again, so their visibility
     * depends on earlier calls.
     */
    public void setData(WeiShopDetailBean shopDetail) {
        if (shopDetail == null) {
            return;
        }
        shopInfo = shopDetail.shop;
        hasGoods = shopDetail.categories != null && shopDetail.categories.size() > 0;

        if (shopInfo != null) {

            if (!TextUtils.isEmpty(shopInfo.description)) {
                // \r\n is replaced first so a CRLF pair becomes one space, not two: "a\r\nb" gives
                // "a b".
                shopInfo.description = shopInfo.description.replace("\r\n", " ");
                shopInfo.description = shopInfo.description.replace("\n", " ");
                shopInfo.description = shopInfo.description.replace("\r", " ");
                mShopNoticeContent.setVisibility(VISIBLE);
                mShopNoticeContent.setText(shopInfo.description);
            } else {
                mShopNoticeContent.setVisibility(GONE);
                // The line under the notice is hidden only when the description is empty.
                lineT.setVisibility(GONE);
            }

            if (shopInfo.coupons != null && shopInfo.coupons.size() > 0) {
                doAddCoupon(shopInfo.coupons);
            } else {
                couponScroller.setVisibility(GONE);
                couponContainer.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(shopInfo.deliverDesc)) {
                freeView.setText(shopInfo.deliverDesc, true);
            } else {
                freeView.setVisibility(GONE);
            }

            if (shopInfo.activities != null && shopInfo.activities.size() > 0) {
                mBanner.setVisibility(VISIBLE);
                mBanner.setScale(0.33f);
                mBanner.setPagerAdapter(shopInfo.activities);
                mBanner.startAutoPlay();

            } else {
                mBanner.setVisibility(GONE);
            }

            if (shopInfo.promotionTypes != null && shopInfo.promotionTypes.size() > 0) {
                String vipMsg = "";
                String reduceMsg = "";
                List<ItemPreferenceBean> itemPreferences = shopInfo.promotionTypes;
                // Later entries overwrite earlier ones, so the last type 4 entry sets the reduce
                // text and the last type 2 or 3 entry sets the member text; with no match both
                // strings stay empty and are still passed to onSaleView.
                for (int i = 0;i < itemPreferences.size();i++) {
                    if (itemPreferences.get(i).type == 4) {
                        reduceMsg = itemPreferences.get(i).getReduceMsg();
                    } else if (itemPreferences.get(i).type == 2 || itemPreferences.get(i).type == 3) {
                        // For example, a discount format of "8.5" yields "会员折扣8.5折".
                        vipMsg = "会员折扣" + itemPreferences.get(i).getDiscountFormat() + "折";
                    }
                }
                onSaleView.setData(vipMsg, reduceMsg);
            } else {
                onSaleView.setVisibility(GONE);
            }
        }

        // Visibility is written only when it differs from the current value.
        if (hasGoods) {
            if (noGoodsPage.getVisibility() != GONE) {
                noGoodsPage.setVisibility(GONE);
            }
        } else {
            if (noGoodsPage.getVisibility() != VISIBLE) {
                noGoodsPage.setVisibility(VISIBLE);
            }
        }

        // Runs after both views have been set above, so the divider matches their final state;
        // when shopInfo is null it depends on their visibility before this call.
        if (onSaleView.getVisibility() == VISIBLE || freeView.getVisibility() == VISIBLE) {
            onsaleLine.setVisibility(VISIBLE);
        } else {
            onsaleLine.setVisibility(GONE);
        }
    }

    /**
     * Builds one card with a fixed width, height and right margin; only a card whose status is 0
     * (claimable) gets a click handler.
     */
    private CouponCard assemblerCoupon(final CouponInfo couponInfo) {

        CouponCard coupon = new CouponCard(getContext());

        int width = getResources().getDimensionPixelSize(R.dimen.wdb_shop_little_coupon_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.wdb_shop_little_coupon_height);
        int marginRight = getResources().getDimensionPixelSize(R.dimen.wdb_shop_dp08);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.setMargins(0, 0, marginRight, 0);
        coupon.setLayoutParams(lp);

        coupon.setCoupon(couponInfo);

        //(当优惠券是可领取状态时设置点击事件)
        if (couponInfo.status == 0) {
            // With no network it toasts entry 5 of the status string array. Otherwise it logs the
            // click and stores the coupon, then either requests it now or marks it pending until
            // login.
            coupon.setOnClickListener(new AvoidDoubleClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HttpUtil.isNetworkAvalid(getContext())) {
                        String[] statusList = AppUtil.getAppContext().getResources().getStringArray(R.array.wdb_shop_wei_shop_coupon_toast_status);
                        ToastManager.appDefaultToast(getContext(), statusList[5]);
                    } else {
                        WDUT.commitClickEvent("shop_coupon");
                        mcouponInfo = couponInfo;
                        if (LoginHelper.checkLogin(mcontext, null)) {
                            getCoupon(mcouponInfo);
                        } else {
                            clickView = 2;
                        }
                    }
                }
            }));
        } else {
            // Other statuses get no listener, so tapping the card does nothing.
            coupon.setOnClickListener(null);
        }
        return coupon;
    }

    /**
     * setOnLoginSuccess takes no action for this value beyond resetting it.
     */
    public void setgroupLoginCallback() {
        clickView = 1;
    }

    @Override
    public void onClick(View v) {

    }

    private void getCoupon(final CouponInfo couponInfo) {
        if (shopInfo != null) {
            // Only type "item" is sent as not-for-shop; a null type counts as shop, since
            // "item".equals(null) is false.
            boolean isForShop = !"item".equals(couponInfo.type);
            CouponReceiveCenter.getInstance().receiveCoupon(String.valueOf(couponInfo.id),
                                                            shopInfo.shopId, couponInfo.type, couponInfo.supplyShopId,
                                                            new CouponReceiveCenter.onReceiveCouponListener() {
                                                                @Override
                                                                public void onReceiveSuccess(ReceiveCouponInfo couponResponse) {

                                                                    // The card is synced only when the returned state
                                                                    // passes isInNomalStatues; the failure callback is
                                                                    // empty, so a failed request leaves the card
                                                                    // unchanged.
                                                                    if (CouponReceiveCenter.getInstance().isInNomalStatues(couponResponse.getCouponState())) {
                                                                        syncHasGetCouponStatus(String.valueOf(couponResponse.getCouponId()),
                                                                                               couponResponse.getCouponState(), couponResponse.getReceiveStatus());
                                                                    }
                                                                }

                                                                @Override
                                                                public void onReceiveFail(ThorException e) {

                                                                }
                                                            }, isForShop);
        }
    }

    private void doAddCoupon(List<CouponInfo> coupons) {
        for (int i = 0; i < coupons.size(); i++) {
            CouponCard coupon = assemblerCoupon(coupons.get(i));
            couponContainer.addView(coupon);
        }
    }

    @Override
    public void showGetCouponProgress() {
        // Creates and shows a non-cancelable dialog only if none exists, so repeated calls do not
        // stack dialogs.
        if (process == null) {
            process = new ProcessDialog(getContext());
            process.setCancelable(false);
            process.setCanceledOnTouchOutside(false);
            process.showMessage(getResources().getString(R.string.wdb_shop_get_coupon_process_alert));
        }
    }

    @Override
    public void dismissGetCouponProgress() {
        // Clearing the field lets the next show call build a fresh dialog.
        if (process != null && process.isShowing()) {
            process.dismiss();
            process = null;
        }
    }

    @Override
    public LoaderManager getLoaderManager() {
        LoaderManager loaderManager = null;
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity context = (FragmentActivity)getContext();
            loaderManager = context.getSupportLoaderManager();
        }
        return loaderManager;
    }

    @Override
    public void syncHasGetCouponStatus(String couponId, int status, int receive) {
        try {
            if (couponContainer != null) {
                for (int i = 0; i < couponContainer.getChildCount(); i++) {
                    View view = couponContainer.getChildAt(i);
                    if (view instanceof CouponCard) {
                        CouponCard coupon = (CouponCard)view;
                        CouponInfo couponInfo = coupon.getCoupon();
                        if (couponInfo != null && TextUtils.equals(Long.toString(couponInfo.id), couponId)) {
                            if (status != 0) {
                                couponInfo.status = status;
                                coupon.setCoupon(couponInfo);
                            }
                            if (receive == 0) {
                                showDialog(couponInfo);
                            }
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays the stored coupon request only when a coupon tap was waiting for login.
     */
    public void setOnLoginSuccess() {
        if (clickView == 2) {
            try {
                getCoupon(mcouponInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (clickView == 1) { }

        // Always reset, so a later login does not repeat the request.
        clickView = 0;
    }

    private void showDialog(final CouponInfo msg) {
        // Only item-type coupons get a dialog; its common button opens availableItemH5Url and logs
        // the click.
        if ("item".equals(msg.type)) {
            CommonDialog.newInstance()
                    .setWdutParam("shop_coupon_done")
                    .setBodyText("领取成功")
                    .setLeftButtonText("完成")
                    .setCommonButtonText("查看可用商品")
                    .isShowTitle(false)
                    .setCommonListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HybridClient.toStaticH5(getContext(), msg.availableItemH5Url);
                            WDUT.commitClickEvent("shop_coupon_item");
                        }
                    }).showDialog(getContext());
        }
    }

}
