/*
 * Shows a shop's promotion feed in a pull-to-refresh list over a background image that moves with
 * the scrolling, and fetches the feed lazily when the page first becomes visible. Visibility
 * hints, onViewCreated and onStart share pendingLoad and viewCreated to decide when
 * showContentIfReady may run, and shouldRequest limits that path to a single request, while a
 * login sends a new one. The response goes through filtering, grouping of member items, expansion
 * of n_promotion items and removal of empty items before it reaches ActivityFeedAdapter. Scroll
 * events move the background and reach an optional PromotionScrollListener, and a list callback
 * commits an exposure event for each feed entry the first time it becomes visible.
 */
package com.jalnelix.android.wdb.shop.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.Globals;
import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.exposure.util.ExposureUtil;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.IForbidPage;
import com.jalnelix.android.wdb.business.common.base.DefaultFragment;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.request.ShopActivityInfoRequest;
import com.jalnelix.android.wdb.shop.response.FeedItem;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorLifecycleCallback;
import com.jalnelix.android.wdb.shop.thor.ShopThorServiceLocator;
import com.jalnelix.android.wdb.shop.util.ShopUTUtil;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import shop.adapter.ActivityFeedAdapter;
import shop.util.ExposureTracker;

public class PromotionInfoFragment extends DefaultFragment implements IForbidPage, LoadingInfoView.RefreshListener, OnRefreshListener {
    /**
     * Set true once the view tree is inflated, before any response arrives; showContentIfReady
     * reports readiness only when viewCreated is also set.
     */
    private boolean dataLoaded;
    private boolean viewCreated;

    /**
     * Records a visibility hint that arrived before the view existed, so that onStart can load the
     * content later.
     */
    protected boolean pendingLoad;

    private WdRecyclerView recyclerView;
    private WdImageView promotionBgView;
    private ActivityFeedAdapter adapter;
    private LoadingInfoView loadingInfoView;
    private View rootView;

    /**
     * Background image URL, read only when the view tree is first inflated.
     */
    private String promotionBgUrl;

    /**
     * Receives the forwarded scroll events when it is non-null.
     */
    private PromotionScrollListener scrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens once; later calls return the same tree, which onDestroyView has
        // detached from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wdb_shop_promotion_fragment, container, false);
            promotionBgView = rootView.findViewById(R.id.promotion_bg);
            if (!TextUtils.isEmpty(promotionBgUrl)) {
                promotionBgView.setVisibility(View.VISIBLE);
                WdImageUrl url = WdImageUrl.from(promotionBgUrl);
                // Fallback handed to getRatioInPath, whose result becomes the image view's aspect
                // ratio.
                float defaultRatio = 2.1306818f;
                promotionBgView.setAspectRatio(url.getRatioInPath(defaultRatio));
                promotionBgView.load(promotionBgUrl);
            } else {
                promotionBgView.setVisibility(View.GONE);
            }


            recyclerView = rootView.findViewById(R.id.recyclerview);
            loadingInfoView = rootView.findViewById(R.id.wdb_loading);
            // shopId must already be set here, because the adapter takes it at construction.
            adapter = new ActivityFeedAdapter(shopId);
            recyclerView.setAdapter(adapter);
            recyclerView.setOnRefreshListener(this);
            // Only pulling at the list end is enabled.
            recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
            // Adds 15 dp of padding at the top and bottom; clipToPadding off lets items scroll
            // through that padding area.
            recyclerView.getContentView().setPadding(0, AppUtil.DensityUtil.dip2px(getContext(), 15f), 0, AppUtil.DensityUtil.dip2px(getContext(), 15f));
            recyclerView.getContentView().setClipToPadding(false);

            loadingInfoView.setRefreshListener(this);
            // Marks the data side as ready as soon as the views exist, not when a response
            // arrives.
            dataLoaded = true;
            recyclerView.getContentView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Negating the list's scroll offset moves the background up together with the
                    // content, for example 120 px scrolled gives a translationY of -120.
                    int yOffset = -PromotionInfoFragment.this.recyclerView.getContentView().computeVerticalScrollOffset();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        promotionBgView.setTranslationY(yOffset);
                    } else {
                        // Older platforms lack setTranslationY, so a zero-length animation from
                        // and to the same offset, kept in place by fillAfter, holds the image at
                        // that position.
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, yOffset, yOffset);
                        translateAnimation.setFillAfter(true);
                        translateAnimation.setDuration(0);
                        promotionBgView.startAnimation(translateAnimation);
                    }
                    if (scrollListener != null) {
                        scrollListener.onScrolled2(recyclerView, dx, dy);
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (scrollListener != null) {
                        // Passes the absolute vertical offset rather than a delta, together with
                        // the new scroll state.
                        scrollListener.onScrollPosition(recyclerView.computeVerticalScrollOffset(), newState);
                    }
                }
            });

            recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
                @Override
                public void triggerReport(int firstVisibleItem, int lastVisibleItem) {
                    reportExposure(firstVisibleItem, lastVisibleItem);
                }
            }, 500);

            recyclerView.getOnScrollListener().closeExposureFilter();
        }
        return rootView;
    }


    /**
     * Walks adapter positions from the first to the last visible one and commits an exposure for
     * each entry not yet marked exposed, then marks it, so each entry is reported once across all
     * scrolling.
     */
    private void reportExposure(int firstVisibleItem, int lastVisibleItem) {
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            FeedItem feedItem = (FeedItem) adapter.getItem(i);
            int type = ((FeedItem) adapter.getItem(i)).type;
            // Each row is cast to LinearLayout; rows of type 8 never use it.
            LinearLayout currentView = (LinearLayout) recyclerView.getContentView().getLayoutManager().findViewByPosition(i);
            // Type 8 rows report only their first entry, keyed by its detail URL, with no check of
            // how much of the row is on screen.
            if (type == 8) {
                if (feedItem.feedDOList.get(0).exposed) {
                    continue;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("url", feedItem.feedDOList.get(0).feedDetailUrl);
                ExposureTracker.commitExposure(ShopUTUtil.UTConstant.EVENT_ID_ITEM_EXPOSURE, params);
                feedItem.feedDOList.get(0).exposed = true;
            } else {
                // Entry j is matched to the j-th child of content_ll, so the child order in the
                // row must follow feedDOList.
                LinearLayout contentLayout = currentView.findViewById(R.id.content_ll);
                int visibleCount;
                // Expanded rows check 20 entries for type 1 and 10 for other types; collapsed rows
                // check defaultShowCount; the list size then caps the count, so a collapsed row
                // with defaultShowCount 3 and two entries checks two children.
                if (feedItem.showAll) {
                    visibleCount = feedItem.type == 1 ? 20 : 10;
                } else {
                    visibleCount = feedItem.defaultShowCount;
                }
                visibleCount = Math.min(visibleCount, feedItem.feedDOList.size());
                for (int j = 0; j < visibleCount; j++) {
                    FeedItem.BaseItemInfo baseItemInfo = feedItem.feedDOList.get(j);
                    if (baseItemInfo.exposed) {
                        continue;
                    }
                    // An entry counts as seen once at least 1% of its child view is visible.
                    if (ExposureUtil.calculateViewPartVisible(contentLayout.getChildAt(j), 0.01f)) {
                        HashMap<String, String> params = new HashMap<>();
                        // Types 2 to 4 send the first item id, types 5 to 7 send up to three
                        // joined ids, and type 1 sends coupon data; any other type commits the
                        // event with empty params.
                        switch (type) {
                            case 2:
                                params.put("itemId", baseItemInfo.activityItemList.get(0).itemId);
                                params.put("saleId", baseItemInfo.bizId);
                                params.put("activityType", "0");
                                break;
                            case 3:
                                params.put("itemId", baseItemInfo.activityItemList.get(0).itemId);
                                params.put("saleId", baseItemInfo.bizId);
                                params.put("activityType", "1");
                                break;
                            case 4:
                                params.put("itemId", baseItemInfo.activityItemList.get(0).itemId);
                                params.put("saleId", baseItemInfo.bizId);
                                params.put("activityType", "2");
                                break;
                            case 5:
                                String itemStr0 = "";
                                // Joins at most the first three item ids with underscores, so four
                                // ids 11, 12, 13, 14 give "11_12_13".
                                for (int k = 0; k < 3 && k < baseItemInfo.activityItemList.size(); k++) {
                                    if (k == 0) {
                                        itemStr0 += baseItemInfo.activityItemList.get(k).itemId;
                                    } else {
                                        itemStr0 += "_" + baseItemInfo.activityItemList.get(k).itemId;
                                    }
                                }
                                params.put("itemId", itemStr0);
                                params.put("saleId", baseItemInfo.bizId);
                                params.put("activityType", "3");
                                break;
                            case 6:
                                String itemStr1 = "";
                                for (int k = 0; k < 3 && k < baseItemInfo.activityItemList.size(); k++) {
                                    if (k == 0) {
                                        itemStr1 += baseItemInfo.activityItemList.get(k).itemId;
                                    } else {
                                        itemStr1 += "_" + baseItemInfo.activityItemList.get(k).itemId;
                                    }
                                }
                                params.put("itemId", itemStr1);
                                params.put("saleId", baseItemInfo.bizId);
                                params.put("activityType", "4");
                                break;
                            case 7:
                                String itemStr2 = "";
                                for (int k = 0; k < 3 && k < baseItemInfo.activityItemList.size(); k++) {
                                    if (k == 0) {
                                        itemStr2 += baseItemInfo.activityItemList.get(k).itemId;
                                    } else {
                                        itemStr2 += "_" + baseItemInfo.activityItemList.get(k).itemId;
                                    }
                                }
                                params.put("itemId", itemStr2);
                                params.put("saleId", baseItemInfo.bizId);
                                params.put("activityType", "5");
                                break;
                            case 1:
                                // Coupon type "0" marks a new-customer coupon and "1" marks any
                                // other coupon.
                                if ("new_customer_coupon".equals(baseItemInfo.feedType)) {
                                    params.put("couponType", "0");
                                } else {
                                    params.put("couponType", "1");
                                }
                                params.put("couponId", baseItemInfo.bizId);
                                break;
                            default:
                                break;
                        }
                        ExposureTracker.commitExposure(ShopUTUtil.UTConstant.EVENT_ID_ITEM_EXPOSURE, params);
                        feedItem.feedDOList.get(j).exposed = true;
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With the view already created the content is shown at once; otherwise the load waits in
        // pendingLoad until onStart.
        if (isVisibleToUser) {
            if (viewCreated) {
                pendingLoad = false;
                showContentIfReady();
            } else {
                pendingLoad = true;
            }
        } else {
            onInVisible();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // pendingLoad is cleared only when showContentIfReady reports both flags set; otherwise
        // each later onStart tries again.
        if (pendingLoad) {
            if (showContentIfReady()) {
                pendingLoad = false;
            }
        }
    }

    /**
     * Makes the list visible, sends the feed request if none has gone out yet, and returns whether
     * both the view and data flags are set, which callers use to clear pendingLoad.
     */
    protected boolean showContentIfReady() {
        recyclerView.setVisibility(View.VISIBLE);
        if (shouldRequest) {
            requestActivityInfo(shopId);
        }
        return dataLoaded && viewCreated;
    }

    /**
     * Cleared by requestActivityInfo, so this path sends at most one request.
     */
    private boolean shouldRequest = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null && recyclerView.getOnScrollListener() != null) {
            recyclerView.getOnScrollListener().destroyReport();
        }
        // Dropping rootView makes any later onCreateView inflate a new tree instead of reusing
        // this one.
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept rootView so onCreateView can return it to a new container; Android
        // refuses to add a view that still has a parent.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Shows the loading indicator and hides both the list and the background; showContent brings
     * the list and background back when data arrives.
     */
    private void showLoading() {
        if (loadingInfoView != null && loadingInfoView.getVisibility() != View.VISIBLE) {
            loadingInfoView.setVisibility(View.VISIBLE);
            loadingInfoView.showLoading();
        }
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
        promotionBgView.setVisibility(View.GONE);
    }

    private void hideLoading() {
        if (loadingInfoView != null && loadingInfoView.getVisibility() != View.GONE) {
            loadingInfoView.setVisibility(View.GONE);
        }
    }

    private void showNoData() {
        loadingInfoView.showNoData("暂无活动内容");
    }

    private void showError(ThorException e) {
        recyclerView.setVisibility(View.GONE);
        loadingInfoView.setVisibility(View.VISIBLE);
        loadingInfoView.showError(1, e);
    }

    private void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        promotionBgView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPullDownToRefresh() {

    }

    @Override
    public void onPullUpToRefresh() {

    }

    /**
     * Shows the loading state, marks the request as sent, and asks the shop service for feeds
     * through a callback built with this fragment, which routes success to onFeedsLoaded and
     * failure to onRequestFailed.
     */
    private void requestActivityInfo(String shopId) {
        showLoading();
        // Cleared before the call goes out, so visibility changes during the request do not send
        // another one.
        shouldRequest = false;
        ShopActivityInfoRequest request = new ShopActivityInfoRequest();
        request.setShopId(shopId);
        ShopThorServiceLocator.getShopService().getShopActivityFeeds(request, new BaseShopThorLifecycleCallback<List<FeedItem>>(this) {


            public void onFeedsResponse(ThorStatus thorStatus, List<FeedItem> feeds) {
                PromotionInfoFragment.this.onFeedsLoaded(feeds);
            }

            @Override
            public void onThorSuccessWithLifecycle(ThorStatus status, List<FeedItem> feeds) {
                onFeedsResponse(status, feeds);
            }

            @Override
            public void onThorFailureWithLifecycle(ThorException e) {
                PromotionInfoFragment.this.onRequestFailed(e);
            }

        });
    }

    /**
     * Chains the steps, for example [coupon, member, shop_coin, n_promotion with 3 entries]
     * becomes [coupon, member_system, then three single-entry n_promotion items].
     */
    private void onFeedsLoaded(List<FeedItem> feeds) {
        List<FeedItem> filterFeeds = filterFeedItems(feeds);
        groupMemberItems(filterFeeds);
        List<FeedItem> expandFeeds = expandPromotionItems(filterFeeds);
        expandFeeds = removeEmptyItems(expandFeeds);
        // When nothing is left, the loading view switches to its no-data message and the list
        // stays hidden from showLoading.
        if (expandFeeds == null || expandFeeds.size() == 0) {
            showNoData();
            return;
        }
        adapter.setNewData(expandFeeds);
        recyclerView.pauseAutoLoading();
        showContent();
        hideLoading();
    }

    /**
     * Each n_promotion item that has entries becomes one item per entry, in the same order; every
     * other item, null ones included, passes through as it is. Each copy keeps only feedType,
     * defaultShowCount and its single entry.
     */
    private List<FeedItem> expandPromotionItems(List<FeedItem> feeds) {
        List<FeedItem> expandFeeds = new ArrayList<>();
        for (FeedItem feedItem : feeds) {
            if (feedItem != null && "n_promotion".equals(feedItem.feedType) && feedItem.feedDOList != null) {
                for (int i = 0; i < feedItem.feedDOList.size(); i++) {
                    FeedItem copy = new FeedItem();
                    copy.feedType = feedItem.feedType;
                    copy.defaultShowCount = feedItem.defaultShowCount;
                    List<FeedItem.BaseItemInfo> itemInfos = new ArrayList<>();
                    itemInfos.add(feedItem.feedDOList.get(i));
                    copy.feedDOList = itemInfos;
                    expandFeeds.add(copy);
                }
            } else {
                expandFeeds.add(feedItem);
            }
        }
        return expandFeeds;
    }

    /**
     * Collects member, trade_card, shop_coin and pay_service items, in order, into one
     * member_system item held in subFeedItem, and puts that group where the first such item stood.
     * The removal happens in place through the iterator.
     */
    private void groupMemberItems(List<FeedItem> feeds) {
        FeedItem groupItem = new FeedItem();
        groupItem.feedType = "member_system";
        groupItem.subFeedItem = new ArrayList<>();

        // the group takes the place of the first member-related item
        int insertIndex = -1;
        // Counts positions in the list as it was before any removal.
        int loopIndex = -1;
        Iterator<FeedItem> it = feeds.iterator();
        while (it.hasNext()) {
            loopIndex++;
            FeedItem feedItem = it.next();
            if (feedItem != null && ("member".equals(feedItem.feedType) || "trade_card".equals(feedItem.feedType) || "shop_coin".equals(feedItem.feedType) || "pay_service".equals(feedItem.feedType))) {
                // Only items at or after the first match are removed, so this index is still right
                // in the shorter list, for example [coupon, member, seckill, shop_coin] becomes
                // [coupon, member_system, seckill].
                if (insertIndex == -1) {
                    insertIndex = loopIndex;
                }
                if ("member".equals(feedItem.feedType)) {
                    // A member item joins the group only when its first entry has an upgrade text
                    // or a level name; otherwise it is removed and dropped entirely.
                    FeedItem.ExtendInfoMap infoMap = feedItem.feedDOList.get(0).extendInfoMap;
                    if (!TextUtils.isEmpty(infoMap.upgradeText) || !TextUtils.isEmpty(infoMap.levelName)) {
                        groupItem.subFeedItem.add(feedItem);
                    }
                } else {
                    groupItem.subFeedItem.add(feedItem);
                }
                it.remove();
            }
        }
        // No group is inserted when nothing qualified, and the removed items are then simply gone.
        if (groupItem.subFeedItem.size() > 0) {
            feeds.add(insertIndex, groupItem);
        }
    }

    /**
     * Keeps, in order, only items whose feedType is in the listed set; null or empty input gives
     * an empty list.
     */
    private List<FeedItem> filterFeedItems(List<FeedItem> feeds) {
        List<FeedItem> filterFeeds = new ArrayList<>();
        if (feeds == null || feeds.size() == 0) {
            return filterFeeds;
        }
        for (int i = 0; i < feeds.size(); i++) {
            switch (feeds.get(i).feedType) {
                case "coupon":
                case "seckill":
                case "group_buy":
                case "bargain":
                case "limit_promotion":
                case "full_promotion":
                case "package_promotion":
                case "lucky_draw":
                case "shop_coin":
                case "trade_card":
                case "member":
                case "pay_service":
                case "n_promotion":
                    filterFeeds.add(feeds.get(i));
                    break;
            }
        }
        return filterFeeds;
    }

    private List<FeedItem> removeEmptyItems(List<FeedItem> feeds) {
        List<FeedItem> validFeeds = new ArrayList<>();
        if (feeds == null) {
            return validFeeds;
        }
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i) != null) {
                // The member_system group holds its content in subFeedItem and has no feedDOList,
                // so it is kept without the entry check.
                if (feeds.get(i).feedType == "member_system") {
                    validFeeds.add(feeds.get(i));
                } else if (feeds.get(i).feedDOList != null && feeds.get(i).feedDOList.size() != 0) {
                    validFeeds.add(feeds.get(i));
                }
            }
        }
        return validFeeds;
    }

    /**
     * With nothing on screen, the error view replaces the list; if the adapter already holds
     * items, a toast reports the failure and the list stays.
     */
    private void onRequestFailed(ThorException e) {
        hideLoading();
        if (adapter == null || adapter.getContentCount() == 0) {
            showError(e);
        } else {
            ToastManager.appDefaultToast(Globals.getApplication(), e);
        }
    }

    /**
     * Must be set before onCreateView, because the adapter and the request both read it.
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    private String shopId;

    @Override
    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
        super.changeLoginStatusNotify(status);
        if (status == LoginStatusNotificationCenter.STATUS.LOGIN_STATUS) {
            // Each login sends a new request, whether or not shouldRequest is still set.
            requestActivityInfo(shopId);
        }
    }

    /**
     * Receives the list's forwarded scroll events: onScrollPosition gets the absolute vertical
     * offset and the new state on state changes, and onScrolled2 gets the raw deltas.
     */
    public interface PromotionScrollListener {
        void onScrollPosition(int position, int newState);

        void onScrolled2(View view, int dx, int dy);
    }
}
