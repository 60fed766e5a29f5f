/*
 * Shows a shop tab's goods in a two-column staggered grid and loads them only once the fragment is
 * visible and its view exists. Item pages of 32 come from the shop service's getTabItemList.
 * handleItemsResponse then marks the items' card type, adds date header rows for tab type 3, and
 * replaces or appends the adapter data. An empty item page sets noMoreItems, and pull-up loading
 * then moves to the guess-you-like recommendation service, which appends recommended cards under a
 * header. setShopParams has to run first: shopId gates every item request, and tabType fixes the
 * adapter source when the view is first created.
 */
package com.jalnelix.android.wdb.shop.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenvolin.Globals;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.common.base.DefaultFragment;
import com.jalnelix.android.wdb.business.common.recommend.model.request.GuessYouLikeReq;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.business.common.recommend.thor.WarLockTradeService;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendExposedUtil;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendHolderFactory;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.GuessYouLikeHeadBean;
import com.jalnelix.android.wdb.shop.model.ShopCommodityBean;
import com.jalnelix.android.wdb.shop.model.ShopCommodityBeanV1;
import com.jalnelix.android.wdb.shop.model.ShopItemsResponseV1;
import com.jalnelix.android.wdb.shop.request.AllCategoryRequestV1;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorLifecycleCallback;
import com.jalnelix.android.wdb.shop.thor.ShopThorServiceLocator;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.adapter.RecommendGoodsAdapter;
import shop.util.AppContextHolder;

public class ShopDiscountFragmentV1 extends DefaultFragment implements LoadingInfoView.RefreshListener, OnRefreshListener {

    private WdRecyclerView recyclerView;
    private LoadingInfoView loadingView;
    private View dividerView;
    private RecommendGoodsAdapter adapter;
    private View rootView;
    /**
     * Set when the fragment becomes visible before onViewCreated has run; onStart then does the
     * deferred load.
     */
    protected boolean needsLoad;
    /**
     * viewInflated is set in onCreateView and viewReady in onViewCreated; showAndLoad reports
     * success only when both are true.
     */
    private boolean viewInflated;
    private boolean viewReady;
    /**
     * Number of item pages loaded so far; the next page's offset is pageIndex * 32.
     */
    private int pageIndex = 0;
    private long lastAddTime = System.currentTimeMillis();
    private String shopId;
    private boolean pendingRefresh = false;
    private int tabType = 0;
    /**
     * Reference instant for date labels, taken from the response's systemTime when it is positive,
     * otherwise from the device clock.
     */
    private long serverTime = 0;
    /**
     * Stays true until the first item request, so the loading spinner and the initial load in
     * showAndLoad happen once.
     */
    private boolean firstLoad = true;
    /**
     * Label of the last date header inserted; it carries over between pages, so a page that
     * continues the same day adds no second header.
     */
    private String lastTimeText = "";
    private int pageStart = 1;
    private int guessPage = 1;//用于猜你喜欢分页加载
    private boolean noMoreItems = false;//商品列表已经无数据

    /**
     * Filters recommendation items before they are appended in requestGuessYouLike.
     */
    RecommendHolderFactory holderFactory = new RecommendHolderFactory();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so a re-created view reuses the same list, adapter and loaded
        // data; onDestroy clears the cache.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wdb_shop_discount_fragment, container, false);
            recyclerView = rootView.findViewById(R.id.recyclerview);
            loadingView = rootView.findViewById(R.id.wdb_loading);
            dividerView = rootView.findViewById(R.id.divider);
            adapter = new RecommendGoodsAdapter();
            // The card style is chosen from tabType only here, at first inflation.
            adapter.setSource(mapTabToCardStyle(tabType));
            recyclerView.setAdapter(adapter);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.removeDefaultItemDecoration();
            recyclerView.setOnRefreshListener(this);
            // Only pulling from the end is enabled, which drives onPullUpToRefresh for loading
            // more.
            recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
            recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
                @Override
                public void triggerReport(int startPosition, int endPosition) {
                    reportExposure(startPosition, endPosition);
                }
            });
            dividerView.setVisibility(View.VISIBLE);
            loadingView.setRefreshListener(this);
            viewInflated = true;
        }
        return rootView;
    }

    private void reportExposure(int startPosition, int endPosition) {
        // The reported range can run past the loaded data, so it is clipped to the adapter size;
        // for example, range 4..10 over 8 items visits positions 4 to 7.
        while (startPosition <= endPosition && startPosition < adapter.getData().size()) {
            final RecommendItemModel itemModel = (RecommendItemModel) adapter.getItem(startPosition);
            if (RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendType(itemModel)) {
                //上报猜你喜欢埋点
                RecommendExposedUtil.commitGuessLike(itemModel, startPosition);
            }
            startPosition++;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the view is ready the load runs now; otherwise needsLoad defers it to onStart.
        if (isVisibleToUser) {
            if (viewReady) {
                needsLoad = false;
                showAndLoad();
            } else {
                needsLoad = true;
            }
        } else {
            onInVisible();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
    }

    /**
     * Makes the list visible, but requests items only on the very first load; later visits keep
     * what is already shown.
     */
    protected boolean showAndLoad() {
        recyclerView.setVisibility(View.VISIBLE);
        if (firstLoad) {
            setPageAndLoad(0);
        }
        return viewInflated && viewReady;
    }

    @Override
    protected void onInVisible() {
        if (!viewInflated) {
            return;
        }
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // needsLoad is cleared only when both view flags are set, so a start before the view
        // exists keeps the load pending.
        if (needsLoad && showAndLoad()) {
            needsLoad = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the cache makes the next onCreateView inflate a fresh layout.
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root from its old container so that onCreateView can return it to a
        // new parent.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public void setShopParams(String shopId, int tabType) {
        this.shopId = shopId;
        this.tabType = tabType;
    }

    /**
     * page 1 reloads from offset 0, and page 2 fetches the page at pageIndex; for example,
     * pageIndex 2 gives offset 64, limit 32. A null, empty or whitespace-only shopId sends
     * nothing.
     */
    public void requestItems(final int page) {
        if (TextUtils.isEmpty(shopId) || TextUtils.isEmpty(shopId.trim())) {
            return;
        }
        // The full-screen spinner appears only for the first request, not for refreshes or later
        // pages.
        if (0 == pageIndex) {
            if (firstLoad) {
                showLoadingState();
                firstLoad = false;
            }
        }
        int pageNo = pageIndex;
        if (1 == page) {
            // 请求第一页，设置页码置零
            pageNo = 0;
            lastAddTime = System.currentTimeMillis();
        }
        AllCategoryRequestV1 request = new AllCategoryRequestV1();
        request.setShopId(shopId);
        request.setTabId(mapTabToTypeId(tabType));
        request.setOffset(pageNo * 32);
        request.setLimit(32);
        // The callbacks carry page through, so the handlers know whether to replace or append.
        ShopThorServiceLocator.getShopService().getTabItemList(request, new BaseShopThorLifecycleCallback(this) {

            @Override
            public void onThorSuccessWithLifecycle(ThorStatus thorStatus, Object o) {
                handleItems(thorStatus, (ShopItemsResponseV1) o);
            }

            public void handleItems(ThorStatus thorStatus, final ShopItemsResponseV1 response) {
                ShopDiscountFragmentV1.this.handleItemsResponse(response, page);
            }

            @Override
            public void onThorFailureWithLifecycle(ThorException e) {
                handleItemsFailure(e, page);
            }
        });
    }

    /**
     * Page 0 becomes a first-page request, and any other value asks for the page at that index.
     */
    public void setPageAndLoad(int page) {
        this.pageIndex = page;
        if (this.pageIndex == 0) {
            requestItems(1);
        } else {
            requestItems(2);
        }
    }

    private void showLoadingState() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void showErrorState(ThorException e) {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError(1, e);
    }

    /**
     * Reloads from the first page, so adapter data is replaced on success.
     */
    public void onRefresh() {
        requestItems(1);
    }

    private void handleItemsResponse(final ShopItemsResponseV1 response, int page) {
        showContent();
        // An empty result leaves existing data alone; only an empty adapter gets a single
        // FILTER_NO_DATA placeholder card. Either way the item list counts as finished, and
        // recommendations start from their first page.
        if (response == null || response.itemList == null || response.itemList.isEmpty()) {
            if (adapter.getData() == null || adapter.getData().isEmpty()) {
                //空数据
                final ShopCommodityBean shopCommodityBean = new ShopCommodityBean();
                shopCommodityBean.cardType = ShopCommodityBeanV1.FILTER_NO_DATA;
                List list = new ArrayList<>();
                list.add(shopCommodityBean);
                adapter.addData(list);
            }
            recyclerView.onRefreshComplete();
            noMoreItems = true;
            requestGuessYouLike(1);
            return;
        }
        // serverTime has to be set before insertDateHeaders, which compares every item against it.
        if (response.systemTime != null && response.systemTime > 0) {
            serverTime = response.systemTime;
        } else {
            serverTime = System.currentTimeMillis();
        }
        // Every fetched item gets card type 3 before date headers are inserted, so the header
        // beans keep whatever type their constructor gives them.
        setCardType(response.itemList, 3);
        List<ShopCommodityBeanV1> list;
        if (tabType == 3) {
            list = insertDateHeaders(response.itemList);
        } else {
            list = response.itemList;
        }
        //装饰一道 换一个容器
        List childItems = new ArrayList<>();
        childItems.addAll(list);
        // A first-page result replaces the data and resets pageIndex to 0, so the increment below
        // leaves it at 1 and the next page request uses offset 32.
        if (page == 1) {
            pageIndex = 0;
            adapter.setNewData(childItems);
            recyclerView.onRefreshComplete();
            // 回到顶部，如果有新数据的话
            if (adapter != null && adapter.getContentCount() > 0) {
                recyclerView.setSelection(0);
            }
        } else if (page == 2) {
            recyclerView.onRefreshComplete();
            adapter.addData(childItems);
        }
        ++pageIndex;
        //若该店铺此页未加载够8条会刷新猜你喜欢
        if (hasMoreItems(response)) {
            // 自动刷新
            recyclerView.requestAutoPullUp();
        }
    }

    private boolean hasMoreItems(ShopItemsResponseV1 response) {
        // True only just after the first page, when that page held fewer than 8 items.
        return response.itemList.size() < 8 && pageIndex == 1;
    }

    private void setCardType(List<ShopCommodityBeanV1> itemList, int cardType) {
        // Null lists and null entries are skipped rather than failing.
        if (itemList == null) {
            return;
        }
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i) != null) {
                itemList.get(i).cardType = cardType;
            }
        }
    }

    /**
     * Each item with a non-zero addTime gets a label against serverTime: "today", "yesterday", or
     * "month / day". A header row goes in whenever the label differs from the previous one; for
     * example, items from Mar 5, Mar 5, Mar 4 and Feb 28, with the server on Mar 5, give a today
     * header, two items, a yesterday header, one item, then a "2 / 28日" header and its item. Items
     * whose addTime is 0 get no label and no header.
     */
    private List<ShopCommodityBeanV1> insertDateHeaders(List<ShopCommodityBeanV1> list) {
        if (list == null || list.size() == 0) {
            return list;
        }
        List<ShopCommodityBeanV1> insertedList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ShopCommodityBeanV1 bean = list.get(i);
            if (bean.addTime != 0) {
                Date serverDate = new Date(serverTime);
                Date addTime = new Date(bean.addTime);
                // Both calendars use the device's default time zone and locale.
                Calendar cal = Calendar.getInstance();
                cal.setTime(addTime);
                bean.dayInYear = cal.get(Calendar.DAY_OF_YEAR);
                bean.year = cal.get(Calendar.YEAR);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(serverDate);
                int todayInYear = calendar.get(Calendar.DAY_OF_YEAR);
                int todayInYear2 = calendar.get(Calendar.YEAR);
                StringBuilder textBuilder = new StringBuilder();
                if (todayInYear2 == bean.year) {
                    if (todayInYear == bean.dayInYear) {
                        bean.timeOfString = textBuilder.append("今天")
                                .toString();
                    } else if (bean.dayInYear - todayInYear == -1) {
                        bean.timeOfString = textBuilder.append("昨天")
                                .toString();
                    } else {
                        bean.timeOfString = textBuilder.append(cal.get(Calendar.MONTH) + 1) //月份是从0开始算的
                                .append(" / ")
                                .append(cal.get(Calendar.DATE))
                                .append("日")
                                .toString();
                    }
                } else if (todayInYear2 - bean.year == 1 && todayInYear == 1
                        && cal.get(Calendar.MONTH) == Calendar.DECEMBER && cal.get(Calendar.DATE) == 31) {
                    bean.timeOfString = textBuilder.append("昨天")
                            .toString();
                } else {
                    bean.timeOfString = textBuilder.append(cal.get(Calendar.MONTH) + 1) //月份是从0开始算的
                            .append(" / ")
                            .append(cal.get(Calendar.DATE))
                            .append("日")
                            .toString();
                }
                if (!lastTimeText.equals(bean.timeOfString)) {
                    //当前时间和上次时间不一致则插入一条新的头数据
                    lastTimeText = bean.timeOfString;
                    insertedList.add(new ShopCommodityBeanV1(bean.timeOfString));
                }
            }
            insertedList.add(bean);
        }
        //存储最后一条商品的加入时间
        lastAddTime = list.get(list.size() - 1).addTime;
        return insertedList;
    }

    private void handleItemsFailure(ThorException e, int page) {
        showContent();
        // With nothing loaded the full error view replaces the list; otherwise a toast shows and
        // the loaded content stays.
        if (adapter == null || adapter.getContentCount() == 0) {
            // 而且没有数据
            showErrorState(e);
        } else {
            ToastManager.appDefaultToast(Globals.getApplication(), e);
            // A failed refresh ends the refresh and scrolls to the top, while a failed next page
            // pauses auto loading; noMoreItems is left unchanged in both cases.
            if (page == 1) {
                recyclerView.onRefreshComplete();
                // 回到顶部，如果有新数据的话
                if (adapter != null && adapter.getContentCount() > 0) {
                    recyclerView.setSelection(0);
                }
            } else if (page == 2) {
                recyclerView.pauseAutoLoading();
            }
        }
    }

    /**
     * Reloads the item list from its first page.
     */
    public void onPullDownToRefresh() {
        requestItems(1);
    }

    public void onPullUpToRefresh() {
        // 上拉加载更多
        if (noMoreItems) {
            requestGuessYouLike(2);
        } else {
            requestItems(2);
        }
    }

    /**
     * 猜你喜欢
     */
    private void requestGuessYouLike(final int page) {
        // Any first-page request restarts recommendation paging, including one made after a later
        // refresh finds no items.
        if (1 == page) {
            // 每次为请求第一页时，重新初始化猜你喜欢分页加载
            guessPage = 1;
        }
        GuessYouLikeReq req = new GuessYouLikeReq();
        req.source = "wd_shop_classify_glike";
        req.page = guessPage;
        Map memberParams = new HashMap<>();
        memberParams.put("sellerId", shopId);
        // Sends up to 10 ids of the goods now loaded, joined with underscores.
        memberParams.put("itemList", buildItemIdsParam(adapter));
        req.params = memberParams;
        WarLockTradeService service = (WarLockTradeService) ThorManager.getInstance().getService(WarLockTradeService.class);
        service.guessYouLikeNewest(req, new ThorCallback<RecommendResp>() {

            @Override
            public void onSuccess(ThorStatus s, RecommendResp o) {
                handleRecommend(s, o);
            }

            public void handleRecommend(ThorStatus s, RecommendResp response) {
                List newGuessList = response.items;
                if (newGuessList != null && newGuessList.size() > 0) {
                    recyclerView.onRefreshComplete();
                    List list = new ArrayList<>();
                    // The header card is added only on the first recommendation page and only when
                    // style info came back; its picture is the title background.
                    if (guessPage == 1 && response.styleInfo != null) {
                        GuessYouLikeHeadBean guessHeaderBean = new GuessYouLikeHeadBean();
                        guessHeaderBean.cardType = ShopCommodityBeanV1.GUESS_YOU_LIKE_HEAD;
                        guessHeaderBean.picUrl = response.styleInfo.titleBackground;
                        list.add(guessHeaderBean);
                    }
                    list.addAll(newGuessList);
                    adapter.addData(holderFactory.filterUnknownItem(list));
                } else {
                    // An empty recommendation page pauses auto loading, so pull-up stops
                    // requesting more.
                    recyclerView.pauseAutoLoading();
                }
                // Moves forward after every successful response, including an empty one.
                guessPage += 1;
                if (page == 1) {
                    // After the first recommendation page, the list re-triggers exposure reporting
                    // for the cards now on screen.
                    recyclerView.callReport();
                }
            }

            @Override
            public void onFailure(ThorException e) {
                recyclerView.onRefreshComplete();
                // A failure on the first recommendation page is silent, while failures on later
                // pages show the error message in a toast.
                if (guessPage != 1) {
                    String errorMsg = e.getMessage();
                    ToastManager.appDefaultToast(AppContextHolder.getContext(), errorMsg);
                }
            }
        });
    }

    /**
     * Switches from the loading or error view back to the list; both item handlers call it first.
     */
    private void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * @return 拼接商品id
     */
    private String buildItemIdsParam(RecommendGoodsAdapter adapter) {
        StringBuilder itemIds = new StringBuilder();
        List list = adapter.getData();
        int validCount = 0;
        // Only goods beans with a non-empty itemId count, and the scan stops after 10; for
        // example, ids A, B, empty, C give "A_B_C".
        for (int i = 0; i < list.size() && validCount < 10; i++) {
            if (list.get(i) instanceof ShopCommodityBeanV1) {
                ShopCommodityBeanV1 bean = (ShopCommodityBeanV1) list.get(i);
                if (!TextUtils.isEmpty(bean.itemId)) {
                    if (itemIds.length() == 0) {
                        itemIds.append(bean.itemId);
                    } else {
                        itemIds.append("_").append(bean.itemId);
                    }
                    validCount++;
                }
            }
        }
        return itemIds.toString();
    }

    /**
     * Maps tab 6 to 0, 1 to 1, 3 to 2, and any other tab to 6; it is used once to choose the
     * adapter source.
     */
    private int mapTabToCardStyle(int tab) {
        if (6 == tab) {
            return 0;
        } else if (1 == tab) {
            return 1;
        } else if (3 == tab) {
            return 2;
        } else {
            return 6;
        }
    }

    /**
     * Maps tab 6 to 0, 1 to 1, 3 to 3, and any other tab to 0; the result is the tab id sent with
     * each item request.
     */
    private int mapTabToTypeId(int tab) {
        if (6 == tab) {
            return 0;
        } else if (1 == tab) {
            return 1;
        } else if (3 == tab) {
            return 3;
        } else {
            return 0;
        }
    }
}
