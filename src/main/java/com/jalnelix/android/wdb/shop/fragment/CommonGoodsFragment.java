/*
 * Shows a shop's items in a two-column staggered grid, grouped under date headers. Once a shop
 * item request returns nothing, it switches to paged "guess you like" recommendations. Data flows
 * from loadData through handleShopItems and groupByDate into the adapter. Paging state (page,
 * maxTime, lastDateText, cardStyleState) lives in fields that a refresh resets and each loaded
 * page advances, and guessMode decides which source pull-up asks next. A follow button toggles
 * special follow through remote calls; with notifications off, the follow is deferred through
 * pendingNotifyFollow until onResume finds them enabled. A blank shopId makes every shop item load
 * a no-op.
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
import com.jalnelix.android.wdb.shop.model.ShopCommodityBean;
import com.jalnelix.android.wdb.shop.model.ShopItemsResponse;
import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.jalnelix.android.wdb.shop.request.AllCategoryRequest;
import com.jalnelix.android.wdb.shop.request.CheckToastRequest;
import com.jalnelix.android.wdb.shop.request.SpecialAttentionRequest;
import com.jalnelix.android.wdb.shop.response.CheckToastResponse;
import com.jalnelix.android.wdb.shop.response.ShopFlagResponse;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorLifecycleCallback;
import com.jalnelix.android.wdb.shop.thor.ShopThorCallback;
import com.jalnelix.android.wdb.shop.thor.ShopService;
import com.jalnelix.android.wdb.shop.thor.ShopThorServiceLocator;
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
 * 商品列表
 */
public class CommonGoodsFragment extends DefaultFragment
        implements IForbidPage, LoadingInfoView.RefreshListener, OnRefreshListener {

    /**
     * 最近列表上次请求的页数
     */
    private int page = 1;
    /**
     * Read only into the analytics parameters sent when the follow button is clicked.
     */
    private String userId;
    /**
     * 商品
     */
    private WdRecyclerView recyclerView;
    /**
     * 最近列表上次请求的最大时间
     */
    private long maxTime = System.currentTimeMillis();
    /**
     * 系统时间
     */
    private long systemTime = 0L;
    /**
     * 是否需要请求数据
     */
    private boolean needRefresh = true;
    /**
     * 每天的框标题
     */
    private String lastDateText = "";
    /**
     * 卡片样式状态
     */
    private int cardStyleState = 1;
    /**
     * 有没有被展示
     */
    private boolean emptyShown = false;
    /**
     * Set while loadingView shows the error state and cleared by showLoading; together with
     * emptyShown it stops onStop from hiding loadingView.
     */
    private boolean errorShown = false;
    /**
     * 店铺id
     */
    private String shopId;
    /**
     * Holds shop item beans and recommendation models in one list; reportExposure tells them apart
     * by type.
     */
    private RecommendGoodsAdapter adapter;
    /**
     * Overlay for the loading, empty and error states; this fragment is registered as its refresh
     * listener.
     */
    private LoadingInfoView loadingView;

    /**
     * 请求类型
     */
    public enum RequestType {
        REFRESH, LOAD_MORE
    }

    /**
     * Inflated once and reused: onCreateView returns it while it is set, onDestroyView detaches it
     * from its old parent, and only onDestroy drops it.
     */
    private View rootView;
    /**
     * Starts as an empty response so the follow code can read its flags before updateFlag supplies
     * one; isSpecialCollect is also updated here after follow calls succeed.
     */
    private ShopFlagResponse shopFlag;
    private ConstraintLayout focusView;
    private ImageButton attentionButton;
    private TextView openFailTextView;
    /**
     * When non-empty, sent as adsk on every shop item request.
     */
    private String adSource;
    /**
     * Next recommendation page to request. A REFRESH load resets it to 1, and it advances only
     * after a successful response, so a failed page is asked for again.
     */
    private int guessPage = 1;
    /**
     * Set once a shop item response comes back without items; from then on pull-up loads
     * recommendations instead of shop items until a pull-down refresh clears it.
     */
    private boolean guessMode = false;
    /**
     * Drops item models of unknown type from recommendation pages before they reach the adapter.
     */
    private RecommendHolderFactory recommendHolderFactory;

    /**
     * Set whenever the notification guide is opened for a follow; onResume completes the special
     * follow if notifications are enabled by then, and clears the flag either way.
     */
    private boolean pendingNotifyFollow = false;

    public CommonGoodsFragment() {
        recommendHolderFactory = new RecommendHolderFactory();
        shopFlag = new ShopFlagResponse();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree and all listeners are built only on the first call; later calls return the
        // cached rootView with the adapter contents intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wdb_shop_discount_fragment, container, false);
            recyclerView = rootView.findViewById(R.id.recyclerview);
            loadingView = rootView.findViewById(R.id.wdb_loading);
            adapter = new RecommendGoodsAdapter();
            adapter.setSource(3);
            recyclerView.setAdapter(adapter);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.removeDefaultItemDecoration();
            recyclerView.setOnRefreshListener(this);
            // Only the end of the list takes the pull gesture, which drives onPullUpToRefresh for
            // the next page.
            recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
            recyclerView.openPreLoading(10);
            loadingView.setRefreshListener(this);
            recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
                @Override
                public void triggerReport(int firstItemPosition, int lastItemPosition) {
                    // Reports only while the last visible position is within the content count, so
                    // positions beyond the content rows are not reported.
                    if (adapter != null && lastItemPosition <= adapter.getContentCount()) {
                        reportExposure(firstItemPosition, lastItemPosition, adapter.getData());
                        // When the last data row is on screen (last position + 1 equals the data
                        // size), the host's focus floating layer is shown. getActivity() is cast
                        // to WeexShopDetailActivity, so the fragment must sit in that activity,
                        // and its focusFloatingShowed flag blocks repeats.
                        if (lastItemPosition + 1 == adapter.getData().size()
                                && getActivity() != null
                                && !((WeexShopDetailActivity) getActivity()).focusFloatingShowed) {
                            ((WeexShopDetailActivity) getActivity()).showFocusFloatingLayer();
                            ((WeexShopDetailActivity) getActivity()).focusFloatingShowed = true;
                        }
                    }
                }
            }, 500);

            focusView = rootView.findViewById(R.id.focus_view);
            attentionButton = rootView.findViewById(R.id.btn_attention_new);
            attentionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // LoginHelper.checkLogin gates the click; the ButtonClickHandler passed along
                    // clicks the button again, through a weak reference, whenever it receives a
                    // message.
                    if (LoginHelper.checkLogin(CommonGoodsFragment.this.getActivity(), new ButtonClickHandler(attentionButton))) {
                        // Turning special follow on requires notifications. Without them the
                        // notification guide opens, and the follow is finished in onResume.
                        if (!attentionButton.isSelected() && !NotificationsUtils.isNotificationEnabled(AppUtil.getAppContext())) {
                            CollectGuideHelper.showNotificationGuide(CommonGoodsFragment.this.getActivity());
                            pendingNotifyFollow = true;
                        } else {
                            // The selection flips before the request, so the button shows the new
                            // state at once; revertFollowState flips it back if the add or remove
                            // call fails.
                            attentionButton.setSelected(!attentionButton.isSelected());
                            Map<String, String> params = new HashMap<>();
                            params.put("shopId", shopId);
                            params.put("actionName", "special_go_follow");
                            params.put("userId", userId);
                            // Turning special follow on sends type 0 and followType 1, turning it
                            // off sends type 1 and followType 0; colStatus is 1 or 0 from
                            // shopFlag.isCollect in both cases.
                            if (attentionButton.isSelected()) {
                                params.put("type", "0");
                                params.put("followType", "1");
                                params.put("colStatus", shopFlag.isCollect ? "1" : "0");
                                addSpecialFollow();
                            } else {
                                params.put("type", "1");
                                params.put("followType", "0");
                                params.put("colStatus", shopFlag.isCollect ? "1" : "0");
                                removeSpecialFollow();
                                // The notification warning only applies while special follow is
                                // on, so it is hidden as soon as the user turns it off.
                                openFailTextView.setVisibility(View.GONE);
                            }
                            WDUT.commitClickEvent("act_shop_focus", params);
                        }
                    }
                }
            });
            // Shown when special follow is on but notifications are off; tapping it opens the
            // notification guide and arms the deferred follow.
            openFailTextView = rootView.findViewById(R.id.open_fail_tv);
            openFailTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectGuideHelper.showNotificationGuide(CommonGoodsFragment.this.getActivity());
                    pendingNotifyFollow = true;
                }
            });

            rootView.findViewById(R.id.open_tip_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tip text is a second way into the guide, but only while the warning is
                    // visible.
                    if (openFailTextView.getVisibility() == View.VISIBLE) {
                        CollectGuideHelper.showNotificationGuide(CommonGoodsFragment.this.getActivity());
                        pendingNotifyFollow = true;
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * Commits one exposure event per row from firstItemPosition to lastItemPosition inclusive.
     * Recommendation models go through RecommendExposedUtil with their position; shop item beans
     * go through ExposureTracker with itemId and tab "new". One properties map is reused, so each
     * shop row overwrites the same three keys before it is sent.
     */
    public void reportExposure(int firstItemPosition, int lastItemPosition, List<RecommendItemModel> models) {
        HashMap<String, String> properties = new HashMap<>(4);
        // -1 means there is no visible first position, so nothing is reported.
        if (firstItemPosition == -1) {
            return;
        }
        // The size check sits in the loop condition, so if the list has no element at
        // lastItemPosition nothing is reported at all; e.g. positions 4..9 on a 9-row list send no
        // events.
        for (int position = firstItemPosition; position <= lastItemPosition && models.size() > lastItemPosition; position++) {
            RecommendItemModel itemModel = models.get(position);
            if (RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendType(itemModel)) {
                RecommendExposedUtil.commitGuessLike(itemModel, position);
            } else if (itemModel != null && itemModel instanceof WeiShopCommodityBean) {
                properties.put("itemId", ((WeiShopCommodityBean) itemModel).itemId);
                properties.put("tab", "new");
                properties.put("is_show_exp", "0");
                if (BPluginDebugUtil.isDebug()) {
                    Log.i("exposure_shop_new", properties.toString());
                }
                ExposureTracker.commitExposure(0x899, properties);
            }
        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs only while needRefresh is set; loadData clears it when a refresh
        // starts, and a blank shopId leaves it set.
        refreshIfNeeded();
        checkSpecialFollowNotice();
    }

    private void refreshIfNeeded() {
        if (needRefresh) {
            loadData(RequestType.REFRESH);
        }
    }

    /**
     * The server is asked about a follow suggestion only for a logged-in user, and only when
     * ShopSpecialNoticeUtil allows it for this shop.
     */
    private void checkSpecialFollowNotice() {
        if (AuthorityManager.isLogin(AppUtil.getAppContext())
                && ShopSpecialNoticeUtil.getInstance().checkShowSpecialFollowNotice(shopId)) {
            checkFollowToast(shopId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // While the empty or error view is shown it lives in loadingView, so it is kept. Only a
        // loading state is hidden.
        if (!emptyShown && !errorShown) {
            hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the exposure reporting held by the scroll listener before the fragment goes away.
        if (recyclerView != null && recyclerView.getOnScrollListener() != null) {
            recyclerView.getOnScrollListener().destroyReport();
        }
        if (rootView != null) {
            // Dropping the cached view makes a later onCreateView build a fresh tree.
            rootView = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached rootView still has the old container as its parent. Removing it lets the next
        // onCreateView hand it to a new container without Android's "child already has a parent"
        // error.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private void loadData(final RequestType requestType) {
        // A null, empty or whitespace-only shopId skips the request entirely: no loading state is
        // shown and needRefresh keeps its value.
        if (TextUtils.isEmpty(shopId) || TextUtils.isEmpty(shopId.trim())) {
            return;
        }
        // A refresh resets paging to page 1 and sets maxTime to now. It also clears the last date
        // header and resets the card counter to 1, so groupByDate starts a new header run.
        if (requestType == RequestType.REFRESH) {
            page = 1;
            needRefresh = false;
            maxTime = System.currentTimeMillis();
            lastDateText = "";
            cardStyleState = 1;
            showLoading();
        }
        AllCategoryRequest request = new AllCategoryRequest();
        request.setShopId(shopId);
        request.setTabId(3);
        request.setPage(page);
        // Each shop page asks tab 3 for up to 32 items, with maxTime as the cursor; groupByDate
        // moves maxTime to the time of the last raw item received.
        request.setLimit(32);
        request.setMaxTime(maxTime);
        if (!TextUtils.isEmpty(adSource)) {
            request.setAdsk(adSource);
        }
        // Both outcomes carry requestType, so the handlers know whether to replace rows or append
        // them; the success response is cast to ShopItemsResponse.
        ShopService.getShopAresServer().getItemsInShop(request, new BaseShopThorLifecycleCallback(this) {


            @Override
            public void onThorSuccessWithLifecycle(ThorStatus thorStatus, Object response) {
                handleSuccess(thorStatus, (ShopItemsResponse) response);
            }

            void handleSuccess(ThorStatus thorStatus, ShopItemsResponse response) {
                handleShopItems(response, requestType);
            }

            @Override
            public void onThorFailureWithLifecycle(ThorException e) {
                handleLoadError(e, requestType);
            }
        });
    }

    private void loadGuessYouLike(final RequestType requestType) {
        // Only a REFRESH restarts recommendations at page one; LOAD_MORE keeps the current
        // guessPage.
        if (RequestType.REFRESH == requestType) {
            guessPage = 1;
        }
        GuessYouLikeReq req = new GuessYouLikeReq();
        req.source = "wd_shop_new_glike";
        req.page = guessPage;
        Map<String, Object> params = new HashMap<>();
        params.put("sellerId", shopId);
        // Sends the ids of all rows already in the adapter, with the shop id as sellerId.
        params.put("itemList", adapter.getItemIds());
        req.params = params;
        WarLockTradeService service = (WarLockTradeService) ThorManager.getInstance().getService(WarLockTradeService.class);
        service.guessYouLikeNewest(req, new ThorCallback<RecommendResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, RecommendResp response) {
                handleSuccess(thorStatus, response);
            }

            private void handleSuccess(ThorStatus thorStatus, RecommendResp successResponse) {
                // showContent runs on success and failure alike, so the list is made visible and
                // any earlier empty state is cleared before the result is judged.
                showContent();
                List<RecommendItemModel> items = successResponse.items;
                if (items != null && items.size() > 0) {
                    recyclerView.onRefreshComplete();
                    List<RecommendItemModel> models = new ArrayList<>();
                    // A header row built from styleInfo.titleBackground comes before the items
                    // only on the first page, and only when styleInfo is present. E.g. a first
                    // page with 10 items adds 11 models and a second page adds 10, before
                    // filterUnknownItem.
                    if (guessPage == 1) {
                        if (successResponse.styleInfo != null) {
                            GuessYouLikeHeadBean guessYouLikeHeadBean = new GuessYouLikeHeadBean();
                            guessYouLikeHeadBean.cardType = ShopCommodityBean.GUESS_YOU_LIKE_HEAD;
                            guessYouLikeHeadBean.picUrl = successResponse.styleInfo.titleBackground;
                            models.add(guessYouLikeHeadBean);
                        }
                    }
                    models.addAll(items);
                    adapter.addData(recommendHolderFactory.filterUnknownItem(models));
                } else {
                    // An empty page pauses auto loading of further pages.
                    recyclerView.pauseAutoLoading();
                    // Only on the first recommendation page after a first shop page is nothing
                    // shown yet, so the empty view is shown; otherwise the rows shown stay.
                    if (adapter.getData() == null || adapter.getData().isEmpty() || (page == 1 && guessPage == 1)) {
                        showEmptyView();
                    }
                }
                // guessPage advances after every successful response, whether empty or not.
                guessPage++;
            }

            @Override
            public void onFailure(ThorException e) {
                showContent();
                recyclerView.onRefreshComplete();
                // A toast appears only for failures after the first recommendation page; guessPage
                // is not advanced here, so the next pull-up asks for the same page.
                if (guessPage != 1) {
                    ToastManager.appDefaultToast(AppContextHolder.getContext(), e.getMessage());
                }
                if (adapter.getData() == null || adapter.getData().isEmpty() || (page == 1 && guessPage == 1)) {
                    showEmptyView();
                }
            }
        });
    }

    /**
     * Leaves the empty state: restores the shop background color if emptyShown was set and makes
     * the list visible. Does nothing once rootView has been dropped.
     */
    private void showContent() {
        if (rootView == null) {
            return;
        }
        if (emptyShown) {
            rootView.setBackgroundColor(AppUtil.getAppContext().getResources().getColor(R.color.wdb_shop_background));
            emptyShown = false;
        }
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Resets errorShown but not emptyShown; only showContent clears emptyShown.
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
     * Marks the empty state, so onStop keeps the overlay and showContent later restores the
     * background.
     */
    private void showEmptyView() {
        emptyShown = true;
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showNoData("暂无商品", com.fenvolin.qualator.buyer.R.drawable.wdb_empty_cart);
    }

    private void showError(ThorException e) {
        errorShown = true;
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError(1, e);
    }


    /**
     * Reloads from page one; unlike onPullDownToRefresh, it keeps guessMode and the exposure
     * filter as they are.
     */
    @Override
    public void onRefresh() {
        loadData(RequestType.REFRESH);
    }

    /**
     * A response without items, on refresh or load-more, switches to recommendations: their first
     * page is loaded, guessMode is set so later pull-ups continue them, and page is not advanced.
     * Otherwise the items are grouped by date and either replace the list (REFRESH) or are
     * appended (LOAD_MORE), and page advances by one.
     */
    private void handleShopItems(ShopItemsResponse response, RequestType requestType) {
        hideLoading();
        if (response == null || response.shopItems == null
                || response.shopItems.items == null || response.shopItems.items.isEmpty()) {
            recyclerView.onRefreshComplete();
            loadGuessYouLike(RequestType.REFRESH);
            guessMode = true;
            return;
        }
        // The server's systemTime is preferred as "now" for the date headers; a missing or
        // non-positive value falls back to the device clock.
        if (response.systemTime != null && response.systemTime > 0) {
            systemTime = response.systemTime;
        } else {
            systemTime = System.currentTimeMillis();
        }
        List<WeiShopCommodityBean> shopItems = new ArrayList<>();
        shopItems.addAll(groupByDate(response.shopItems.items));
        // On refresh the follow bar is shown and synced from shopFlag. The button reflects
        // isSpecialCollect, and the warning shows only when special follow is on and notifications
        // are off.
        if (requestType == RequestType.REFRESH) {
            if (shopFlag != null) {
                focusView.setVisibility(View.VISIBLE);
                attentionButton.setSelected(shopFlag.isSpecialCollect);
                if (shopFlag.isSpecialCollect && !NotificationsUtils.isNotificationEnabled(getContext())) {
                    openFailTextView.setVisibility(View.VISIBLE);
                } else {
                    openFailTextView.setVisibility(View.GONE);
                }
            } else {
                focusView.setVisibility(View.VISIBLE);
                attentionButton.setSelected(false);
                openFailTextView.setVisibility(View.GONE);
            }
            adapter.setNewData(shopItems);
            recyclerView.onRefreshComplete();
            // After the data is replaced, the list scrolls to the top if it has content rows, then
            // callReport is triggered on it.
            if (adapter != null && adapter.getContentCount() > 0) {
                recyclerView.setSelection(0);
            }
            recyclerView.callReport();
        } else if (requestType == RequestType.LOAD_MORE) {
            recyclerView.onAutoLoadingFinish();
            adapter.addData(shopItems);
        }
        page++;
    }

    /**
     * With no content rows, the full error view replaces the list. Otherwise the rows stay, a
     * toast shows the error, and only the refresh or load-more indicator is ended. page is not
     * advanced, so the next attempt asks for the same page.
     */
    private void handleLoadError(ThorException e, RequestType requestType) {
        hideLoading();
        if (adapter == null || adapter.getContentCount() == 0) {
            showError(e);
        } else {
            ToastManager.appDefaultToast(Globals.getApplication(), e);
            if (requestType == RequestType.REFRESH) {
                recyclerView.onRefreshComplete();
                if (adapter != null && adapter.getContentCount() > 0) {
                    recyclerView.setSelection(0);
                }
            } else if (requestType == RequestType.LOAD_MORE) {
                recyclerView.pauseAutoLoading();
            }
        }
    }

    /**
     * Inserts a date header bean before each run of items whose label differs from the previous
     * one, then sets cardType on some rows by the parity of each run's length. Items with time 0
     * get no label and no header. lastDateText carries the label across pages, so a page that
     * continues the previous day's items starts without a repeated header.
     */
    private List<WeiShopCommodityBean> groupByDate(List<WeiShopCommodityBean> list) {
        if (list == null || list.size() == 0) {
            // Returns the input itself, possibly null, when it is null or empty; handleShopItems
            // only calls this with a non-empty list.
            return list;
        }
        List<WeiShopCommodityBean> itemDatas = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            WeiShopCommodityBean bean = list.get(i);
            if (bean.time != 0) {
                // Labels compare calendar days in the device's default time zone. E.g. with "now"
                // on day 120 of a year, an item on day 119 gets 昨天 (yesterday), and an item on day
                // 100 of a non-leap year gets "4 / 10日".
                Date nowDate = new Date(systemTime);
                Date itemDate = new Date(bean.time);
                Calendar itemCalendar = Calendar.getInstance();
                itemCalendar.setTime(itemDate);
                bean.dayInYear = itemCalendar.get(Calendar.DAY_OF_YEAR);
                bean.year = itemCalendar.get(Calendar.YEAR);

                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.setTime(nowDate);
                int nowDay = nowCalendar.get(Calendar.DAY_OF_YEAR);
                int nowYear = nowCalendar.get(Calendar.YEAR);
                StringBuilder dataTitleBuilder = new StringBuilder();

                // Across a year boundary only Dec 31 seen on Jan 1 is "Yesterday"; other days of
                // another year use the month / day form, e.g. 12 / 30日.
                if (nowYear == bean.year){
                    if (nowDay == bean.dayInYear) {
                        bean.timeOfString = dataTitleBuilder.append("今天").toString();
                    } else if (bean.dayInYear - nowDay == -1) {
                        bean.timeOfString = dataTitleBuilder.append("昨天").toString();
                    } else {
                        // Calendar.MONTH is zero-based, hence the + 1.
                        bean.timeOfString = dataTitleBuilder.append(itemCalendar.get(Calendar.MONTH) + 1)
                                .append(" / ").append(itemCalendar.get(Calendar.DAY_OF_MONTH)).append("日").toString();
                    }
                } else if (nowYear - bean.year == 1 && nowDay == 1
                        && itemCalendar.get(Calendar.MONTH) == Calendar.DECEMBER && itemCalendar.get(Calendar.DAY_OF_MONTH) == 31) {
                    bean.timeOfString = dataTitleBuilder.append("昨天").toString();
                }else {
                    bean.timeOfString = dataTitleBuilder
                            .append(itemCalendar.get(Calendar.MONTH) + 1).append(" / ").append(itemCalendar.get(Calendar.DAY_OF_MONTH)).append("日").toString();
                }

                // A new label adds a header row and becomes lastDateText. A repeated label at the
                // very start of a page, after the previous page ended with cardStyleState 3,
                // continues that run: the counter becomes 2 and the last adapter row gets cardType
                // 2 in place of the 6 it was given.
                if (!lastDateText.equals(bean.timeOfString)) {
                    lastDateText = bean.timeOfString;
                    WeiShopCommodityBean titleBean = new WeiShopCommodityBean(bean.timeOfString);
                    itemDatas.add(titleBean);

                } else if (i == 0 && cardStyleState == 3) {
                    cardStyleState = 2;
                    markLastCardType();
                }
            }
            itemDatas.add(bean);
        }
        // The next request's cursor is the raw time of the last item in the received list.
        maxTime = list.get(list.size() - 1).time;
        int dataSize = itemDatas.size();
        // The counter is 1 plus the number of rows since the last row with cardType 14. When a
        // cardType 14 row follows an odd count, the row before it gets cardType 6. E.g. from
        // counter 1, three rows make it 4; the next cardType 14 row sees (4 - 1) % 2 = 1, so the
        // third row becomes 6 and the counter resets to 1.
        for (int i = 0; i < dataSize; i++) {
            WeiShopCommodityBean bean = itemDatas.get(i);
            if (i != 0 && bean.cardType == 14 && (cardStyleState - 1) % 2 != 0) {
                itemDatas.get(i - 1).cardType = 6;
                cardStyleState = 1;
            } else if (bean.cardType == 14) {
                cardStyleState = 1;
            } else {
                cardStyleState++;
            }
        }
        // If the page ends on an odd run, its last row gets cardType 6 and the counter is parked
        // at 3. The next page's first loop reads 3 as the signal to undo that mark if the run
        // continues. E.g. counter 1 plus one row gives 2, so that row becomes 6.
        if (dataSize > 0 && cardStyleState % 2 == 0) {
            itemDatas.get(dataSize - 1).cardType = 6;
            cardStyleState = 3;
        }
        return itemDatas;
    }

    /**
     * Sets the last adapter row to cardType 2 and redraws the whole list; empty data is left
     * alone.
     */
    private void markLastCardType() {
        int length = adapter.getData().size();
        if (length > 0) {
            adapter.getData().get(length - 1).cardType = 2;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh() {
        if (recyclerView != null) {
            recyclerView.clearExpouseFilter();
        }
        guessMode = false;
        loadData(RequestType.REFRESH);
    }

    @Override
    public void onPullUpToRefresh() {
        // guessMode picks the source of the next page: recommendations at guessPage, or shop items
        // at page.
        if (guessMode) {
            loadGuessYouLike(RequestType.LOAD_MORE);
        } else {
            loadData(RequestType.LOAD_MORE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (pendingNotifyFollow && NotificationsUtils.isNotificationEnabled(AppUtil.getAppContext())) {
            ShopFollowManager.getInstance().specialFollowShop(shopId, new ShopFollowManager.SpecialFollowListener() {
                @Override
                public void onSuccess() {
                    attentionButton.setSelected(true);
                    openFailTextView.setVisibility(View.GONE);
                    shopFlag.isSpecialCollect = true;
                    WDMessager.getInstance().post("shop_special_collect", SpecialCollectEvent.obtainSpecialCollectEvent(shopId, true));
                }

                @Override
                public void onFailure() {

                }
            });
        }
        pendingNotifyFollow = false;
    }

    /**
     * Requests special follow for shopId. A true result records isSpecialCollect and posts a
     * "shop_special_collect" event with true. A false result or a failure flips the button back
     * and shows a toast, using the error's description when it has one.
     */
    private void addSpecialFollow() {
        SpecialAttentionRequest specialAttentionRequest = new SpecialAttentionRequest();
        specialAttentionRequest.shopId = shopId;
        ShopThorServiceLocator.getShopService().specialCollectShop(specialAttentionRequest, new BaseShopThorLifecycleCallback(this) {
            @Override
            public void onThorSuccessWithLifecycle(ThorStatus thorStatus, Object response) {
                handleSuccess(thorStatus, (Boolean) response);
            }

            void handleSuccess(ThorStatus thorStatus, Boolean successResponse) {
                if (!successResponse) {
                    revertFollowState("特别关注失败，请重试");
                } else {
                    shopFlag.isSpecialCollect = true;
                    WDMessager.getInstance().post("shop_special_collect", SpecialCollectEvent.obtainSpecialCollectEvent(shopId, true));
                }
            }

            @Override
            public void onThorFailureWithLifecycle(ThorException e) {
                revertFollowState(TextUtils.isEmpty(e.getDescription()) ? "特别关注失败，请重试" : e.getDescription());
            }
        });
    }

    /**
     * Cancels special follow the same way: success records false and posts the event with false,
     * anything else flips the button back.
     */
    private void removeSpecialFollow() {
        SpecialAttentionRequest specialAttentionRequest = new SpecialAttentionRequest();
        specialAttentionRequest.shopId = shopId;
        ShopThorServiceLocator.getShopService().cancelSpecialCollectShop(specialAttentionRequest, new BaseShopThorLifecycleCallback(this) {
            @Override
            public void onThorSuccessWithLifecycle(ThorStatus thorStatus, Object response) {
                handleSuccess(thorStatus, (Boolean) response);
            }

            void handleSuccess(ThorStatus thorStatus, Boolean successResponse) {
                if (!successResponse) {
                    revertFollowState("取消失败，请重试");
                } else {
                    shopFlag.isSpecialCollect = false;
                    WDMessager.getInstance().post("shop_special_collect", SpecialCollectEvent.obtainSpecialCollectEvent(shopId, false));
                }
            }

            @Override
            public void onThorFailureWithLifecycle(ThorException e) {
                revertFollowState(TextUtils.isEmpty(e.getDescription()) ? "取消失败，请重试" : e.getDescription());
            }
        });
    }

    /**
     * Undoes the click handler's early toggle by inverting the current selection, then shows the
     * given message.
     */
    private void revertFollowState(String text) {
        attentionButton.setSelected(!attentionButton.isSelected());
        ToastManager.appDefaultToast(AppUtil.getAppContext(), text);
    }


    /**
     * The server decides whether a follow suggestion appears. With toast true and a live activity,
     * FocusToastDialog shows its title and desc, and the shop id is recorded with
     * ShopSpecialNoticeUtil only once the dialog is shown. Failures are ignored.
     */
    private void checkFollowToast(final String targetShopId) {
        CheckToastRequest request = new CheckToastRequest();
        request.setShopId(targetShopId);
        ShopThorServiceLocator.getShopService().checkToast(request, new ShopThorCallback() {
            @Override
            public void onThorSuccess(ThorStatus thorStatus, Object response) {
                handleSuccess(thorStatus, (CheckToastResponse) response);
            }

            void handleSuccess(ThorStatus thorStatus, CheckToastResponse successResponse) {
                if (successResponse != null && successResponse.toast) {
                    FollowFocusToastModel model = new FollowFocusToastModel();
                    model.setDesc(successResponse.desc);
                    model.setTitle(successResponse.title);
                    final FragmentActivity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        FocusToastDialog dialog = new FocusToastDialog(getContext(), model, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // No dialog reference is passed here, so followShop does not
                                // dismiss the dialog.
                                followShop(targetShopId, null);
                            }
                        });
                        dialog.show();
                        ShopSpecialNoticeUtil.getInstance().addShopId(targetShopId);
                    }
                }
            }

            @Override
            public void onThorFailure(ThorException e) {

            }
        });
    }


    /**
     * Without notifications, opening the guide and setting pendingNotifyFollow defers the follow to
     * onResume. The dialog is dismissed only on success and only when one is passed.
     */
    private void followShop(String targetShopId, final FocusToastDialog dialog) {
        if (!NotificationsUtils.isNotificationEnabled(AppUtil.getAppContext())) {
            CollectGuideHelper.showNotificationGuide(getActivity());
            pendingNotifyFollow = true;
        } else {
            // Success selects the button, records the flag and posts the event, but leaves the
            // warning text as it is; a failure changes nothing.
            ShopFollowManager.getInstance().specialFollowShop(targetShopId, new ShopFollowManager.SpecialFollowListener() {
                @Override
                public void onSuccess() {
                    attentionButton.setSelected(true);
                    shopFlag.isSpecialCollect = true;
                    WDMessager.getInstance().post("shop_special_collect", SpecialCollectEvent.obtainSpecialCollectEvent(targetShopId, true));
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * A null flag is ignored. Otherwise the flag is stored, and once the views exist the follow
     * bar is shown and the button and warning are synced from it. Before onCreateView only the
     * value is kept, and handleShopItems applies it on the next refresh with items.
     */
    public void updateFlag(ShopFlagResponse shopFlagResponse) {
        if (shopFlagResponse == null) {
            return;
        }
        this.shopFlag = shopFlagResponse;
        if (focusView != null && attentionButton != null && openFailTextView != null) {
            focusView.setVisibility(View.VISIBLE);
            attentionButton.setSelected(this.shopFlag.isSpecialCollect);
            if (this.shopFlag.isSpecialCollect && getContext() != null
                    && !NotificationsUtils.isNotificationEnabled(getContext())) {
                openFailTextView.setVisibility(View.VISIBLE);
            }else {
                openFailTextView.setVisibility(View.GONE);
            }
        }
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    /**
     * 收到消息时重新触发按钮点击
     */
    private static class ButtonClickHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep the button alive; if the button is
         * gone, the message is dropped.
         */
        WeakReference<ImageButton> buttonRef;

        private ButtonClickHandler(ImageButton btn) {
            buttonRef = new WeakReference<>(btn);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageButton btn = buttonRef.get();
            if (btn != null) {
                btn.performClick();
            }
        }
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
