/*
 * Shows a shop's goods in a two-column staggered list, loading 32 items per page from the shop
 * service. When the shop returns an empty page, the same adapter switches to paged guess-you-like
 * recommendations. The host sets shopId, userId, adKey and the shop flags, and onViewCreated then
 * starts the first load. The response handler inserts day-header cards, adjusts card types across
 * page breaks and syncs the special-follow button. Pull-up gestures choose between shop pages and
 * recommendation pages through useGuessFallback, while the loading view moves between loading,
 * empty and error states, tracked by emptyShown and errorShown. The special-follow button toggles
 * at once and calls the follow or unfollow service, reverting on failure; when notifications are
 * off it opens a guide and retries the follow in onResume.
 */
package com.jalnelix.android.wdb.shop.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenvolin.Globals;
import com.fenvolin.qualator.buyer.login.AuthorityManager;
import com.fenvolin.qualator.buyer.util.BPluginDebugUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.IForbidPage;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.base.DefaultFragment;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SpecialCollectEvent;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.common.recommend.model.request.GuessYouLikeReq;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.business.common.recommend.thor.WarLockTradeService;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendExposedUtil;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendHolderFactory;
import com.jalnelix.android.wdb.business.common.util.ShopSpecialNoticeUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NotificationsUtils;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.activity.WeexShopDetailActivity;
import com.jalnelix.android.wdb.shop.dialog.FocusToastDialog;
import com.jalnelix.android.wdb.shop.model.FollowFocusToastModel;
import com.jalnelix.android.wdb.shop.model.GuessYouLikeHeadBean;
import com.jalnelix.android.wdb.shop.model.ShopCommodityBeanV1;
import com.jalnelix.android.wdb.shop.model.ShopItemsResponseV1;
import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.jalnelix.android.wdb.shop.request.AllCategoryRequestV1;
import com.jalnelix.android.wdb.shop.request.CheckToastRequest;
import com.jalnelix.android.wdb.shop.request.SpecialAttentionRequest;
import com.jalnelix.android.wdb.shop.response.CheckToastResponse;
import com.jalnelix.android.wdb.shop.response.ShopFlagResponse;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorLifecycleCallback;
import com.jalnelix.android.wdb.shop.thor.ShopThorCallback;
import com.jalnelix.android.wdb.shop.thor.ShopThorServiceLocator;
import com.jalnelix.android.wdb.shop.util.ShopUTUtil;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.adapter.RecommendGoodsAdapter;
import shop.follow.ShopFollowManager;
import shop.util.AppContextHolder;
import shop.util.CollectGuideHelper;
import shop.util.ExposureTracker;

/**
 * 店铺商品列表
 */
public class CommonGoodsFragmentV1 extends DefaultFragment implements IForbidPage, LoadingInfoView.RefreshListener, OnRefreshListener {
    /**
     * 请求类型
     */
    public enum RequestType {
        /**
         * REFRESH resets paging and replaces the list, while LOAD_MORE appends the next page.
         * loadGuessYouLike uses REFRESH only to restart pageNo at 1.
         */
        REFRESH, LOAD_MORE
    }

    /**
     * These are created once in onCreateView and reused while rootView stays cached. The adapter's
     * list holds both shop cards and recommendation items.
     */
    private View rootView;
    private WdRecyclerView recyclerView;
    private LoadingInfoView loadingView;
    private RecommendGoodsAdapter adapter;

    //推荐商品持有
    private RecommendHolderFactory holderFactory = new RecommendHolderFactory();

    // 商品列表分页参数
    private int pageIndex = 0;

    /**
     * Set to the device clock when each refresh starts, then overwritten by insertDateHeaders with
     * the addTime of the last raw item of each page.
     */
    private long lastRefreshTime = System.currentTimeMillis();
    /**
     * Reference "now" for day labels: the response's systemTime when it is positive, otherwise
     * device time. It is set before insertDateHeaders runs.
     */
    private long serverTime = 0;
    /**
     * Cleared when a refresh actually starts, so a view re-created from the cached rootView does
     * not reload in onViewCreated.
     */
    private boolean needRefresh = true;
    /**
     * Label of the last header emitted. It carries across pages, so a page that continues the same
     * day gets no duplicate header; REFRESH resets it.
     */
    private String lastDayText = "";
    // 日期卡片排列状态
    private int dayCardState = 1;
    /**
     * emptyShown and errorShown record which loadingView state is up, which lets onStop keep those
     * states visible. showContentView clears emptyShown and showLoading clears errorShown.
     */
    private boolean emptyShown = false;
    private boolean errorShown = false;
    //用于恢复检测通知权限状态
    private boolean pendingNotifyCheck = false;
    // 所有分类的相关标记
    private ShopFlagResponse flagResponse = new ShopFlagResponse();
    //猜你喜欢分页
    private int pageNo = 1;
    //是否是猜你喜欢列表
    private boolean useGuessFallback = false;
    //关注按钮相关
    private ConstraintLayout focusView;
    //特别关注
    private ImageButton attentionButton;
    /**
     * Notice shown when the shop is specially followed but notifications are off; tapping it opens
     * the notification guide. The attention listener reads it only on a click, after onCreateView
     * has assigned it.
     */
    private TextView openFailView;
    //广告key
    private String adKey;
    //店铺id
    private String shopId;
    //userId
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree, with its adapter and listeners, is cached in rootView. A re-created
        // fragment view returns the same tree, and onDestroyView detaches it from its old parent
        // so it can be added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wdb_shop_discount_fragment, container, false);
            recyclerView = rootView.findViewById(R.id.recyclerview);
            loadingView = rootView.findViewById(R.id.wdb_loading);
            adapter = new RecommendGoodsAdapter();
            //商品流的数据来源
            adapter.setSource(3);
            recyclerView.setAdapter(adapter);
            // 曝光控制
            recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {

                @Override
                public void triggerReport(int beforePosition, int afterPosition) {
                    // Exposure callback from the list. Positions past the adapter's content count
                    // are not reported.
                    if (adapter == null) {
                        return;
                    }
                    if (afterPosition <= adapter.getContentCount()) {
                        reportExposure(beforePosition, afterPosition, adapter.getData());
                        // When the last item of the data list comes into view, the host activity's
                        // floating follow layer is shown once, tracked by its focusFloatingShowed
                        // flag. The casts require the host to be WeexShopDetailActivity; any other
                        // activity throws ClassCastException.
                        if (afterPosition + 1 == adapter.getData().size() && getActivity() != null && !((WeexShopDetailActivity) getActivity()).focusFloatingShowed) {
                            ((WeexShopDetailActivity) getActivity()).showFocusFloatingLayer();
                            ((WeexShopDetailActivity) getActivity()).focusFloatingShowed = true;
                        }
                    }
                }
            }, 500);
            // Two vertical columns, with pulling allowed only from the end, so the recycler's
            // pull-up callback drives paging.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.removeDefaultItemDecoration();
            recyclerView.setOnRefreshListener(this);
            recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
            recyclerView.openPreLoading(10);
            loadingView.setRefreshListener(this);

            //初始化其他控件
            focusView = rootView.findViewById(R.id.focus_view);
            attentionButton = rootView.findViewById(R.id.btn_attention_new);
            attentionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the user is not logged in, checkLogin returns false and receives a
                    // WeakClickHandler. That handler re-clicks the button on any message it
                    // handles, and it holds the button only weakly.
                    if (LoginHelper.checkLogin(getActivity(), new WeakClickHandler(attentionButton))) {
                        // Turning special follow on with notifications off does not toggle the
                        // button. It opens the guide and sets pendingNotifyCheck, so onResume
                        // follows the shop if the user has enabled notifications in the meantime.
                        if (!attentionButton.isSelected() && !NotificationsUtils.isNotificationEnabled(AppUtil.getAppContext())) {
                            CollectGuideHelper.showNotificationGuide(getActivity());
                            pendingNotifyCheck = true;
                            return;
                        }
                        // The button is toggled before the request, so it shows the wanted state
                        // at once. followSpecial and unfollowSpecial flip it back through
                        // revertAttentionWithToast on failure.
                        attentionButton.setSelected(!attentionButton.isSelected());

                        Map<String, String> param = new HashMap<>();
                        param.put("shopId", shopId);
                        param.put("actionName", "special_go_follow");
                        param.put("userId", userId);

                        // After the toggle, selected means this click follows. Analytics then gets
                        // type 0 and followType 1; an unfollow gets 1 and 0. colStatus reports the
                        // plain collect flag in both cases.
                        if (attentionButton.isSelected()) {
                            param.put("type", "0");
                            param.put("followType", "1");
                            param.put("colStatus", flagResponse.isCollect ? "1" : "0");
                            followSpecial();
                        } else {
                            param.put("type", "1");
                            param.put("followType", "0");
                            param.put("colStatus", flagResponse.isCollect ? "1" : "0");
                            unfollowSpecial();
                            // Unfollowing hides the notifications-off notice right away, because
                            // the notice is shown only for a shop that is specially followed.
                            openFailView.setVisibility(View.GONE);
                        }
                        WDUT.commitClickEvent("act_shop_focus", param);
                    }
                }
            });

            openFailView = rootView.findViewById(R.id.open_fail_tv);
            openFailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the notice and the exclamation mark open the notification guide and arm
                    // the onResume check. The mark does so only while the notice is visible.
                    CollectGuideHelper.showNotificationGuide(getActivity());
                    pendingNotifyCheck = true;
                }
            });

            View openTvExclamationMark = rootView.findViewById(R.id.open_tip_tv);
            openTvExclamationMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openFailView.getVisibility() == View.VISIBLE) {
                        CollectGuideHelper.showNotificationGuide(getActivity());
                        pendingNotifyCheck = true;
                    }
                }
            });
        }

        return rootView;

    }

    /**
     * 上报推荐商品和普通商品的曝光
     */
    public void reportExposure(int beforePosition, int afterPosition, List<RecommendItemModel> model) {
        // One properties map serves every shop item in the range, and its keys are overwritten for
        // each item before commitExposure is called.
        HashMap<String, String> properties = new HashMap<>(4);
        // -1 means there is no start position, so nothing is reported.
        if (beforePosition == -1) {
            return;
        }
        // The size check is part of the loop condition, so an afterPosition beyond the list
        // reports nothing. For example, with 10 items and positions 3 to 10, the condition fails
        // at once. Otherwise every position from beforePosition to afterPosition inclusive is
        // visited.
        for (int i = beforePosition; i <= afterPosition && model.size() > afterPosition; i++) {
            RecommendItemModel itemModel = model.get(i);
            // Recommendation items are committed with their list index. Shop items of type
            // WeiShopCommodityBean go through ExposureTracker with tab "new", and any other item
            // is skipped.
            if (RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendType(itemModel)) {
                RecommendExposedUtil.commitGuessLike(itemModel, i);
            } else if (itemModel != null && itemModel instanceof WeiShopCommodityBean) {
                properties.put("itemId", ((WeiShopCommodityBean) itemModel).itemId);
                properties.put("tab", "new");
                properties.put("is_show_exp", "0");
                if (BPluginDebugUtil.isDebug()) {
                    Log.i("exposure_shop_new", properties.toString());
                }
                ExposureTracker.commitExposure(ShopUTUtil.UTConstant.EVENT_ID_ITEM_EXPOSURE, properties);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //判断是否需要刷新
        loadIfNeeded();

        //显示特别关注弹窗
        showSpecialFollowNoticeIfNeeded();
    }

    /**
     * Only the first view creation loads, because loadShopItems clears needRefresh. If shopId is
     * still blank, loadShopItems returns before clearing it, so needRefresh stays true.
     */
    private void loadIfNeeded() {
        if (needRefresh) {
            loadShopItems(RequestType.REFRESH);
        }
    }

    /**
     * The popup check runs only for a logged-in user, and only when ShopSpecialNoticeUtil allows
     * it for this shop. The server response in showFollowToastIfNeeded then decides whether the
     * dialog appears.
     */
    private void showSpecialFollowNoticeIfNeeded() {
        if (!AuthorityManager.isLogin(AppUtil.getAppContext())) {
            return;
        }

        if (!ShopSpecialNoticeUtil.getInstance().checkShowSpecialFollowNotice(shopId)) {
            return;
        }

        showFollowToastIfNeeded(shopId);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The empty and error states are drawn by loadingView, so they are left visible when stopping.
        if (!emptyShown && !errorShown) {
            hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends exposure reporting on the recycler's scroll listener, then drops the cached
        // rootView so a later onCreateView inflates a fresh tree.
        if (recyclerView != null && recyclerView.getOnScrollListener() != null) {
            recyclerView.getOnScrollListener().destroyReport();
        }
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached rootView may be returned again by onCreateView. A view still attached to its
        // old parent cannot be added to a new container, so it is removed here.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * 加载全部商品列表
     */
    private void loadShopItems(final RequestType type) {
        // A blank or whitespace-only shopId stops the load before any state changes. No loading
        // view appears and needRefresh stays set.
        if (TextUtils.isEmpty(shopId) || TextUtils.isEmpty(shopId.trim())) {
            return;
        }

        // A refresh restarts at page 0 and shows the loading view. LOAD_MORE keeps pageIndex,
        // which only handleItemsResponse advances, after a non-empty page.
        if (type == RequestType.REFRESH) {
            pageIndex = 0;
            needRefresh = false;
            lastRefreshTime = System.currentTimeMillis();
            showLoading();
        }

        final AllCategoryRequestV1 request = new AllCategoryRequestV1();
        request.setShopId(shopId);

        request.setTabId(3);
        // Pages hold 32 items, so pageIndex 2 asks for offset 64 with limit 32.
        request.setOffset(pageIndex * 32);
        request.setLimit(32);
        // adKey is sent only when it is set.
        if (!TextUtils.isEmpty(adKey)) {
            request.setAdsk(adKey);
        }
        // The callback is bound to this fragment. Both outcomes carry the request type, so the
        // handlers know whether to replace or append.
        ShopThorServiceLocator.getShopService().getTabItemList(request, new BaseShopThorLifecycleCallback<ShopItemsResponseV1>(this) {
            @Override
            public void onThorSuccessWithLifecycle(ThorStatus thorStatus, ShopItemsResponseV1 response) {
                handleItemsResponse(response, type);
            }

            @Override
            public void onThorFailureWithLifecycle(ThorException thorException) {
                handleItemsError(thorException, type);
            }
        });
    }

    /**
     * 猜你喜欢
     */
    private void loadGuessYouLike(final RequestType type) {
        // Only REFRESH restarts recommendation paging. LOAD_MORE uses the current pageNo, which
        // the success handler advances.
        if (RequestType.REFRESH == type) {
            pageNo = 1;
        }
        GuessYouLikeReq req = new GuessYouLikeReq();
        req.source = "wd_shop_new_glike";
        req.page = pageNo;

        Map<String, Object> params = new HashMap<>();
        params.put("sellerId", shopId);
        // Sends the adapter's current item ids along with the seller id.
        params.put("itemList", adapter.getItemIds());
        req.params = params;

        WarLockTradeService warLockService = (WarLockTradeService) ThorManager.getInstance().getService(WarLockTradeService.class);
        warLockService.guessYouLikeNewest(req, new ThorCallback<RecommendResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, RecommendResp recommendResp) {
                handleRecommendResponse(thorStatus, recommendResp);
            }

            @Override
            public void onFailure(ThorException e) {
                // On failure the list stays visible and the pull completes. A toast appears only
                // for pages after the first. The empty view covers the list when the adapter holds
                // nothing, or when this was the first recommendation page after a refresh with no
                // shop page loaded.
                showContentView();
                recyclerView.onRefreshComplete();
                if (pageNo != 1) {
                    ToastManager.appDefaultToast(AppContextHolder.getContext(), e.getMessage());
                }
                if (adapter.getData() == null || adapter.getData().isEmpty() || (pageIndex == 0 && pageNo == 1)) {
                    showEmpty();
                }
            }

            // On page 1 only, a head card built from styleInfo.titleBackground is prepended. The
            // items are then appended after holderFactory drops unknown ones. An empty page pauses
            // auto-loading. pageNo advances after every successful response, whether it is empty
            // or not.
            public void handleRecommendResponse(ThorStatus thorStatus, RecommendResp recommendResp) {
                showContentView();
                if (recommendResp.items != null && recommendResp.items.size() > 0) {
                    recyclerView.onRefreshComplete();
                    List<RecommendItemModel> data = new ArrayList<>();

                    if (pageNo == 1 && recommendResp.styleInfo != null) {
                        GuessYouLikeHeadBean head = new GuessYouLikeHeadBean();
                        head.cardType = ShopCommodityBeanV1.GUESS_YOU_LIKE_HEAD;
                        head.picUrl = recommendResp.styleInfo.titleBackground;

                        data.add(head);
                    }
                    data.addAll(recommendResp.items);
                    adapter.addData(holderFactory.filterUnknownItem(data));
                } else {

                    recyclerView.pauseAutoLoading();
                    // With no shop page loaded since the last refresh, the first recommendation
                    // page has nothing above it, so the empty view is shown; later pages keep the
                    // cards shown.
                    if (adapter.getData() == null || adapter.getData().isEmpty() || (pageIndex == 0 && pageNo == 1)) {
                        showEmpty();
                    }
                }
                pageNo++;
            }
        });
    }

    private void showContentView() {
        // Returns early once onDestroy has dropped rootView.
        if (rootView == null) {
            return;
        }
        if (emptyShown) {
            // 如果空view显示，这里需要将背景色恢复之前的颜色
            rootView.setBackgroundColor(AppUtil.getAppContext().getResources().getColor(R.color.wdb_shop_background));
            emptyShown = false;
        }
        // Makes the list visible but leaves loadingView as it is.
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears errorShown so onStop can hide the loading view again; emptyShown is left for
     * showContentView to clear.
     */
    private void showLoading() {
        if (loadingView != null) {
            errorShown = false;
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike showLoading and hideLoading, showEmpty and showError do not null-check loadingView,
     * so they need onCreateView to have run.
     */
    private void showEmpty() {
        emptyShown = true;
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showNoData("暂无商品", com.fenvolin.qualator.buyer.R.drawable.wdb_empty_cart);
    }

    private void showError(ThorException thorException) {
        // Setting errorShown keeps onStop from hiding the error page.
        errorShown = true;
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError(1, thorException);
    }

    @Override
    public void onRefresh() {
        // Reloads the first shop page. Unlike onPullDownToRefresh, it does not clear
        // useGuessFallback or the exposure filter.
        loadShopItems(RequestType.REFRESH);
    }

    private void handleItemsResponse(ShopItemsResponseV1 response, RequestType type) {
        hideLoading();
        // An empty or missing list, on either refresh or load-more, switches to recommendations:
        // their paging restarts at page 1, and useGuessFallback routes later pull-ups to them.
        // pageIndex does not advance.
        if (response == null || response.itemList == null || response.itemList.isEmpty()) {
            recyclerView.onRefreshComplete();
            loadGuessYouLike(RequestType.REFRESH);
            useGuessFallback = true;
            return;
        }
        // Set before insertDateHeaders, so day labels use this response's time.
        if (response.systemTime != null && response.systemTime > 0) {
            serverTime = response.systemTime;
        } else {
            serverTime = System.currentTimeMillis();
        }
        List<ShopCommodityBeanV1> items = new ArrayList<>();
        // A refresh forgets the previous day label and card count, so the first item gets a header
        // again.
        if (type == RequestType.REFRESH) {
            lastDayText = "";
            dayCardState = 1;
        }
        items.addAll(insertDateHeaders(response.itemList));
        if (type == RequestType.REFRESH) {
            // On refresh the follow controls are synced from the stored flags, which
            // applyFlagResponse may have set before the views existed. The notice shows only for a
            // special follow while notifications are off.
            if (flagResponse != null) {
                focusView.setVisibility(View.VISIBLE);
                attentionButton.setSelected(flagResponse.isSpecialCollect);
                if (flagResponse.isSpecialCollect && !NotificationsUtils.isNotificationEnabled(getContext())) {
                    openFailView.setVisibility(View.VISIBLE);
                } else {
                    openFailView.setVisibility(View.GONE);
                }
            } else {
                focusView.setVisibility(View.VISIBLE);
                attentionButton.setSelected(false);
                openFailView.setVisibility(View.GONE);
            }

            // Refresh replaces the data, scrolls to the top when there is content, and calls
            // callReport for the new list.
            adapter.setNewData(items);
            recyclerView.onRefreshComplete();
            if (adapter != null && adapter.getContentCount() > 0) {
                recyclerView.setSelection(0);
            }
            recyclerView.callReport();
        } else if (type == RequestType.LOAD_MORE) {
            // Load-more ends the auto-loading state and appends the cards. pageIndex advances
            // after both kinds of request.
            recyclerView.onAutoLoadingFinish();
            adapter.addData(items);
        }

        pageIndex++;
    }

    /**
     * 处理商品列表错误
     */
    private void handleItemsError(ThorException thorException, RequestType type) {
        hideLoading();
        // With no content, the error page replaces the list. Otherwise the list is kept, a toast
        // shows the error, and the pull state is finished: a failed refresh completes and scrolls
        // to the top, and a failed load-more pauses auto-loading. pageIndex does not advance, so
        // the same page is requested next time.
        if (adapter == null || adapter.getContentCount() == 0) {
            showError(thorException);
            // show error page
        } else {
            // toast
            ToastManager.appDefaultToast(Globals.getApplication(), thorException);
            if (type == RequestType.REFRESH) {
                recyclerView.onRefreshComplete();
                if (adapter != null && adapter.getContentCount() > 0) {
                    recyclerView.setSelection(0);
                }
            } else if (type == RequestType.LOAD_MORE) {
                recyclerView.pauseAutoLoading();
            }
        }
    }

    /**
     * 插入日期头
     */
    private List<ShopCommodityBeanV1> insertDateHeaders(List<ShopCommodityBeanV1> items) {
        // Returns the input as it is when it is null or empty, before lastRefreshTime is touched.
        // Otherwise it writes dayInYear, year and timeOfString into each item, and builds a new
        // list with a header card before each change of day label.
        if (items == null || items.size() == 0) {
            return items;
        }
        List<ShopCommodityBeanV1> newItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ShopCommodityBeanV1 item = items.get(i);
            // Items with addTime 0 get no label or header, but the pairing pass below still counts
            // them.
            if (item.addTime != 0) {
                Date current = new Date(serverTime);
                long stamp = item.addTime;
                Date itemAddTime = new Date(stamp);
                Calendar calendar = Calendar.getInstance();
                Calendar itemCalendar = Calendar.getInstance();
                itemCalendar.setTime(itemAddTime);
                item.dayInYear = itemCalendar.get(Calendar.DAY_OF_YEAR);
                item.year = itemCalendar.get(Calendar.YEAR);

                calendar.setTime(current);
                int dayInYear = calendar.get(Calendar.DAY_OF_YEAR);
                int year = calendar.get(Calendar.YEAR);
                StringBuilder builder = new StringBuilder();
                // Day labels compare year and day-of-year in the device default time zone against
                // serverTime. Dec 31 seen on Jan 1 is "Yesterday" too. For example, day 99 against
                // day 100 gives 昨天.
                if (year == item.year) {
                    if (dayInYear == item.dayInYear) {
                        item.timeOfString = builder.append("今天").toString();
                    } else if ((item.dayInYear - dayInYear) == -1) {
                        item.timeOfString = builder.append("昨天").toString();
                    } else {
                        // Older days read as "M / D日"; for example, March 5 gives "3 / 5日".
                        item.timeOfString = builder.append(itemCalendar.get(Calendar.MONTH) + 1).append(" / ")
                                .append(itemCalendar.get(Calendar.DAY_OF_MONTH)).append("日").toString();
                    }
                } else if (year - item.year == 1 && dayInYear == 1
                        && itemCalendar.get(Calendar.MONTH) == Calendar.DECEMBER && itemCalendar.get(Calendar.DAY_OF_MONTH) == 31) {
                    item.timeOfString = builder.append("昨天").toString();
                } else {
                    item.timeOfString = builder.append(itemCalendar.get(Calendar.MONTH) + 1).append(" / ")
                            .append(itemCalendar.get(Calendar.DAY_OF_MONTH)).append("日").toString();
                }

                // A header is added only when the label differs from the previous one, including
                // the last label carried over from the previous page.
                if (!lastDayText.equals(item.timeOfString)) {
                    lastDayText = item.timeOfString;
                    newItems.add(new ShopCommodityBeanV1(item.timeOfString));
                } else {
                    // Here the first item continues the previous page's day. If dayCardState is 3,
                    // the value the tail rule below sets, the count becomes 2 and markLastCard
                    // turns the adapter's last card into type 3. The day's cards then keep
                    // counting across the page break.
                    if (i == 0) {
                        if (dayCardState == 3) {
                            dayCardState = 2;
                            markLastCard();
                        }
                    }
                }

            }
            newItems.add(item);
        }
        // Taken from the last raw item, never from a header card.
        lastRefreshTime = items.get(items.size() - 1).addTime;
        //过滤日期头引起的状态过滤

        for (int i = 0; i < newItems.size(); i++) {
            // dayCardState is one more than the number of cards since the last card of type 14.
            // When such a card follows an odd number of cards, the card before it becomes type 6
            // and the count restarts. For example, with header, A, B, C, header, the count reaches
            // 4 at C, and (4 - 1) % 2 is 1, so C becomes type 6.
            ShopCommodityBeanV1 item = newItems.get(i);
            if (i != 0 && item.cardType == 14 && ((dayCardState - 1) % 2) != 0) {
                newItems.get(i - 1).cardType = 6;
                dayCardState = 1;
            } else {
                if (item.cardType == 14) {
                    dayCardState = 1;
                } else {
                    dayCardState++;
                }
            }
        }
        // If the page ends with an odd number of cards after its last header, the final card
        // becomes type 6 and the state becomes 3 for the next page to detect. For example, header
        // then A ends at count 2, so A becomes type 6.
        if (newItems.size() > 0) {
            if ((dayCardState % 2) == 0) {
                newItems.get(newItems.size() - 1).cardType = 6;
                dayCardState = 3;
            }
        }
        return newItems;
    }

    /**
     * Changes the last card already in the adapter, left from the previous page, to type 3 and
     * redraws the whole list. It does nothing when the adapter is empty.
     */
    private void markLastCard() {
        int index = adapter.getData().size();
        if (index > 0) {
            adapter.getData().get(index - 1).cardType = 3;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // A pull from the top clears the recycler's exposure filter and leaves recommendation mode
        // before reloading shop goods.
        if (recyclerView != null) {
            recyclerView.clearExpouseFilter();
        }
        useGuessFallback = false;
        loadShopItems(RequestType.REFRESH);
    }

    @Override
    public void onPullUpToRefresh() {
        // Once a shop page has come back empty, further pages come from recommendations.
        if (useGuessFallback) {
            loadGuessYouLike(RequestType.LOAD_MORE);
        } else {
            loadShopItems(RequestType.LOAD_MORE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on return from the notification guide. If notifications are now on, the shop is
        // specially followed through ShopFollowManager, and the button, notice, flag and
        // shop_special_collect event are updated. The flag is cleared whatever the outcome, so
        // each guide visit leads to at most one attempt.
        if (pendingNotifyCheck) {
            if (NotificationsUtils.isNotificationEnabled(AppUtil.getAppContext())) {
                ShopFollowManager.getInstance().specialFollowShop(shopId, new ShopFollowManager.SpecialFollowListener() {
                    @Override
                    public void onSuccess() {
                        attentionButton.setSelected(true);
                        openFailView.setVisibility(View.GONE);
                        flagResponse.isSpecialCollect = true;
                        WDMessager.getInstance().post("shop_special_collect", SpecialCollectEvent.obtainSpecialCollectEvent(shopId, true));
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        }
        pendingNotifyCheck = false;
    }

    /**
     * A false result or a failure flips the button back and shows a toast; on failure the
     * exception's description is preferred when present. Only success updates flagResponse and
     * posts shop_special_collect with true.
     */
    private void followSpecial() {
        SpecialAttentionRequest followSpecialRequest = new SpecialAttentionRequest();
        followSpecialRequest.shopId = shopId;

        ShopThorServiceLocator.getShopService().specialCollectShop(followSpecialRequest, new BaseShopThorLifecycleCallback<Boolean>(this) {
            @Override
            public void onThorSuccessWithLifecycle(ThorStatus thorStatus, Boolean restult) {
                if (!restult) {
                    revertAttentionWithToast("特别关注失败，请重试");
                    return;
                }
                flagResponse.isSpecialCollect = true;
                WDMessager.getInstance().post("shop_special_collect", SpecialCollectEvent.obtainSpecialCollectEvent(shopId, true));
            }

            @Override
            public void onThorFailureWithLifecycle(ThorException thorException) {
                String err = "特别关注失败，请重试";
                if (!TextUtils.isEmpty(thorException.getDescription())) {
                    err = thorException.getDescription();
                }
                revertAttentionWithToast(err);
            }
        });
    }

    /**
     * Counterpart of followSpecial for cancelling; success clears the flag and posts
     * shop_special_collect with false.
     */
    private void unfollowSpecial() {
        SpecialAttentionRequest boughtSpecialRequest = new SpecialAttentionRequest();
        boughtSpecialRequest.shopId = shopId;

        ShopThorServiceLocator.getShopService().cancelSpecialCollectShop(boughtSpecialRequest, new BaseShopThorLifecycleCallback<Boolean>(this) {
            @Override
            public void onThorSuccessWithLifecycle(ThorStatus thorStatus, Boolean restult) {
                if (!restult) {
                    revertAttentionWithToast("取消失败，请重试");
                    return;
                }
                flagResponse.isSpecialCollect = false;
                WDMessager.getInstance().post("shop_special_collect", SpecialCollectEvent.obtainSpecialCollectEvent(shopId, false));
            }

            @Override
            public void onThorFailureWithLifecycle(ThorException thorException) {
                String err = "取消失败，请重试";
                if (!TextUtils.isEmpty(thorException.getDescription())) {
                    err = thorException.getDescription();
                }
                revertAttentionWithToast(err);
            }
        });
    }

    private void revertAttentionWithToast(String message) {
        // Flips the button rather than setting it, because the click handler already toggled it
        // before the request.
        attentionButton.setSelected(!attentionButton.isSelected());
        ToastManager.appDefaultToast(AppUtil.getAppContext(), message);
    }

    /**
     * 弹窗检测
     */
    private void showFollowToastIfNeeded(final String shopId) {
        // Failures are ignored. The dialog appears only when the response asks for a toast and the
        // activity is still alive, and the shop id is then passed to
        // ShopSpecialNoticeUtil.addShopId.
        CheckToastRequest request = new CheckToastRequest();
        request.setShopId(shopId);
        ShopThorServiceLocator.getShopService().checkToast(request, new ShopThorCallback<CheckToastResponse>() {
            @Override
            public void onThorSuccess(ThorStatus thorStatus, CheckToastResponse result) {
                if (result != null && result.toast) {
                    FollowFocusToastModel model = new FollowFocusToastModel();
                    model.setDesc(result.desc);
                    model.setTitle(result.title);
                    FragmentActivity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        FocusToastDialog focusToastDialog = new FocusToastDialog(getContext(), model, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes no dialog, so followWithNotificationCheck does not
                                // dismiss it on success.
                                followWithNotificationCheck(shopId, null);
                            }
                        });
                        focusToastDialog.show();

                        ShopSpecialNoticeUtil.getInstance().addShopId(shopId);
                    }
                }
            }

            @Override
            public void onThorFailure(ThorException thorException) {

            }
        });
    }

    /**
     * With notifications off, it opens the guide and leaves the follow to onResume. Otherwise it
     * follows at once and updates the button, flag and event, as onResume does.
     */
    private void followWithNotificationCheck(String shopId, final FocusToastDialog focusToastDialog) {
        if (!NotificationsUtils.isNotificationEnabled(AppUtil.getAppContext())) {
            CollectGuideHelper.showNotificationGuide(getActivity());
            pendingNotifyCheck = true;
        } else {
            ShopFollowManager.getInstance().specialFollowShop(shopId, new ShopFollowManager.SpecialFollowListener() {
                @Override
                public void onSuccess() {
                    attentionButton.setSelected(true);
                    flagResponse.isSpecialCollect = true;
                    WDMessager.getInstance().post("shop_special_collect", SpecialCollectEvent.obtainSpecialCollectEvent(shopId, true));
                    if (focusToastDialog != null) {
                        focusToastDialog.dismiss();
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }


    /**
     * Holds the attention button weakly and clicks it on any message it handles, doing nothing
     * once the button has been collected.
     */
    private static class WeakClickHandler extends Handler {
        WeakReference<ImageButton> buttonRef;

        private WeakClickHandler(ImageButton imageButton) {
            buttonRef = new WeakReference<>(imageButton);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageButton imageButton = buttonRef.get();
            if (imageButton != null) {
                imageButton.performClick();
            }
        }
    }

    public void applyFlagResponse(ShopFlagResponse flagResponse) {
        // Null is ignored, so the stored flags stay non-null.
        if (flagResponse == null) {
            return;
        }
        this.flagResponse = flagResponse;
        // If the views exist, the follow controls update now; otherwise they are synced by the
        // next refresh response.
        if (this.focusView != null && attentionButton != null && openFailView != null) {
            focusView.setVisibility(View.VISIBLE);
            attentionButton.setSelected(this.flagResponse.isSpecialCollect);
            if (this.flagResponse.isSpecialCollect && getContext() != null && !NotificationsUtils.isNotificationEnabled(getContext())) {
                openFailView.setVisibility(View.VISIBLE);
            } else {
                openFailView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * adKey and shopId are read by loadShopItems, and shopId by the follow and popup code, so they
     * must be set before onViewCreated starts the first load.
     */
    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
