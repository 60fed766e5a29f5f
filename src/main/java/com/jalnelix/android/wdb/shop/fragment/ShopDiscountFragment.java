/*
 * Shows a shop's items for one tab in a two-column staggered grid, loading pages from ShopService
 * with load-more at the end. setShopAndTab must run before the view is created, since the tab
 * picks the adapter source and shopId gates every request. Loading starts lazily:
 * setUserVisibleHint or onStart calls tryLoad, which sends the first page through loadPage and
 * requestPage, and the async callback routes the reply to handleResponse or handleFailure. page,
 * maxTime and firstLoad are shared across requests. maxTime is the time cursor sent to the server,
 * and on tab 3 addDayHeaders advances it while inserting day headers.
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
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.common.base.DefaultFragment;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.ShopItemsResponse;
import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.jalnelix.android.wdb.shop.request.AllCategoryRequest;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorLifecycleCallback;
import com.jalnelix.android.wdb.shop.thor.ShopService;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import shop.adapter.RecommendGoodsAdapter;
import shop.helper.AppContextProvider;

public class ShopDiscountFragment extends DefaultFragment implements LoadingInfoView.RefreshListener, OnRefreshListener {

    private View rootView;
    private WdRecyclerView recyclerView;
    private RecommendGoodsAdapter adapter;
    private LoadingInfoView loadingView;
    private String shopId;
    /**
     * Set when the fragment becomes visible before onViewCreated; onStart then retries tryLoad and
     * clears the flag once both view flags are true.
     */
    protected boolean needLoad;
    private boolean viewCreated;
    private boolean viewInflated;
    /**
     * Next page number to request; a refresh resets it to 1, and each non-empty response
     * increments it.
     */
    private int page = 1;
    /**
     * Time cursor sent with every request; a refresh resets it to now, and on tab 3 addDayHeaders
     * moves it to the last item's time.
     */
    private long maxTime = System.currentTimeMillis();
    /**
     * True while the empty prompt is shown, so onStop keeps the prompt visible and showContent
     * knows to restore the background.
     */
    private boolean noData = false;
    private int tabId = 0;
    /**
     * Reference time for day labels: the server's value when it is positive, else the device
     * clock.
     */
    private long systemTime = 0;
    /**
     * Lets the full-screen loading view appear only before the first request, and tryLoad loads
     * only while this is true. It is cleared only after the shopId check passes, so a blank shopId
     * leaves it set and a later call can still load.
     */
    private boolean firstLoad = true;
    /**
     * "上次"时间记录，用于判断是否需要添加"今日、昨日、*月*日"
     */
    private String lastTimeText = "";
    private View divider; //分隔线

    private int startPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached; onDestroyView only detaches it from its parent, so a
        // recreated view reuses the same list, adapter and data until onDestroy clears it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wdb_shop_discount_fragment, container, false);
            recyclerView = rootView.findViewById(R.id.recyclerview);
            loadingView = rootView.findViewById(R.id.wdb_loading);
            divider = rootView.findViewById(R.id.divider);
            adapter = new RecommendGoodsAdapter();
            // tabId must already be set by setShopAndTab, since mapTabType turns it into the
            // adapter source here.
            adapter.setSource(mapTabType(tabId));
            recyclerView.setAdapter(adapter);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.removeDefaultItemDecoration();
            recyclerView.setOnRefreshListener(this);
            // Only pulling from the end is enabled, which reaches onPullUpToRefresh and requests
            // the next page as an append.
            recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
            divider.setVisibility(View.VISIBLE);
            loadingView.setRefreshListener(this);
            viewInflated = true;

        }
        return rootView;
    }

    /**
     * 懒加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Before onViewCreated the load cannot run yet, so needLoad defers it to onStart.
            if (viewCreated) {
                needLoad = false;
                tryLoad();
            } else {
                needLoad = true;
            }
        } else {
            onInVisible();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        viewCreated = true;
    }

    /**
     * Shows the list and requests page 1 only while firstLoad is still set. The return value tells
     * onStart whether needLoad can be cleared.
     */
    protected boolean tryLoad() {
        recyclerView.setVisibility(View.VISIBLE);
        if (firstLoad) {
            loadPage(1);
        }
        return viewInflated && viewCreated;
    }

    /**
     * 不显示view时的处理
     */
    @Override
    protected void onInVisible() {
        // This can run before onCreateView, while recyclerView is still null.
        if (!viewInflated) {
            return;
        }
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (needLoad)
            if (tryLoad()) {
                needLoad = false;
            }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps the empty prompt on screen and hides any other loading-view state.
        if (!noData) {
            hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached rootView lets onCreateView hand it to a new container without it
        // already having a parent.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * A blank or whitespace-only shopId makes every later requestPage return without sending a
     * request.
     */
    public void setShopAndTab(String shopId, int tabId) {
        this.shopId = shopId;
        this.tabId = tabId;
    }

    /**
     * loadType 1 reloads from page 1 with a fresh maxTime and replaces the list. loadType 2
     * requests the current page and appends its items.
     */
    public void requestPage(final int loadType) {
        if (TextUtils.isEmpty(shopId) || TextUtils.isEmpty(shopId.trim())) {
            return;
        }
        // Only the very first page-1 request shows the full-screen loading view; later requests
        // never show it again.
        if (page == 1) {
            if (firstLoad) {
                showLoading();
                firstLoad = false;
            }
        }
        // For loadType 2 the current page is sent unchanged, for example 2 after one successful
        // page.
        int reqPage = page;
        if (loadType == 1) {
            maxTime = System.currentTimeMillis();
            page = 1;
            reqPage = 1;
        }
        AllCategoryRequest request = new AllCategoryRequest();
        request.setShopId(shopId);
        request.setTabId(tabId);
        request.setPage(reqPage);
        // Each request asks for at most 32 items.
        request.setLimit(32);
        request.setMaxTime(maxTime);
        ShopService.getShopAresServer().getItemsInShop(request, new BaseShopThorLifecycleCallback(this) {
            @Override
            public void onThorSuccessWithLifecycle(ThorStatus status, Object response) {
                handleSuccess(status, (ShopItemsResponse) response);
            }

            public void handleSuccess(ThorStatus status, ShopItemsResponse response) {
                handleResponse(response, loadType);
            }

            @Override
            public void onThorFailureWithLifecycle(ThorException exception) {
                handleFailure(exception, loadType);
            }
        });
    }

    /**
     * Stores the given number in page, so loadPage(3) requests page 3 as an append, while
     * loadPage(1) does a full reload.
     */
    public void loadPage(int loadType) {
        page = loadType;
        if (page == 1) {
            requestPage(1);
        } else {
            requestPage(2);
        }
    }

    private void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
        // Hides the list so that only the loading view is seen during the first load.
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        if (loadingView != null && loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void showEmpty() {
        noData = true;
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showNoData(getEmptyText());
    }

    private void showError(ThorException error) {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError(1, error);
    }

    private void showContent() {
        if (noData) {
            // Leaving the empty state restores the shop background colour and clears noData, so
            // this runs once per empty-to-content change.
            rootView.setBackgroundColor(getResources().getColor(R.color.wdb_shop_background));
            noData = false;
        }
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        requestPage(1);
    }

    private void handleResponse(ShopItemsResponse response, int loadType) {
        hideLoading();
        // A null response, a missing item list and an empty list all count as no data.
        if (response == null || response.shopItems == null || response.shopItems.items == null || response.shopItems.items.isEmpty()) {
            // The empty prompt replaces the screen only when nothing is loaded yet; items already
            // shown stay in place.
            if (adapter.getData() == null || adapter.getData().isEmpty()) {
                showEmpty();
            }
            recyclerView.onRefreshComplete();
            // After the first page, an empty reply stops further load-more attempts.
            if (page > 1) {
                recyclerView.pauseAutoLoading();
            }
        } else {
            showContent();
            if (response.systemTime != null && response.systemTime > 0) {
                systemTime = response.systemTime;
            } else {
                systemTime = System.currentTimeMillis();
            }
            AppContextProvider.processItems(response.shopItems.items, 3);
            // Only tab 3 gets day headers; every other tab uses the items as returned.
            List<WeiShopCommodityBean> list = tabId == 3 ? addDayHeaders(response.shopItems.items) : response.shopItems.items;
            // The adapter receives a new list rather than the response's own list.
            List<WeiShopCommodityBean> listNew = new ArrayList<>();
            listNew.addAll(list);
            if (loadType == 1) {
                adapter.setNewData(listNew);
                recyclerView.onRefreshComplete();
                if (adapter != null && adapter.getContentCount() > 0) {
                    recyclerView.setSelection(0);
                }
            } else if (loadType == 2) {
                recyclerView.onAutoLoadingFinish();
                adapter.addData(listNew);
            }
            // page advances only on a non-empty reply, so a failed or empty page is requested
            // again with the same number.
            page++;
        }
    }

    /**
     * Walks the items in order and labels each timed item 今天, 昨天 or month / day against
     * systemTime. It inserts a header bean whenever the label changes. With systemTime on Mar 7
     * and items on Mar 7, Mar 7 and Mar 6, the result is header 今天, item, item, header 昨天, item.
     * Items with time 0 get no label and never start a header.
     */
    private List<WeiShopCommodityBean> addDayHeaders(List<WeiShopCommodityBean> list) {
        // Null or empty input is returned unchanged and leaves maxTime alone.
        if (list == null || list.size() == 0)
            return list;
        List<WeiShopCommodityBean> listData = new ArrayList<WeiShopCommodityBean>();
        for (int i = 0; i < list.size(); i++) {
            WeiShopCommodityBean bean = list.get(i);
            if (bean.time != 0) {
                Date serverTime = new Date(systemTime);
                Date curServerTime = new Date(bean.time);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(curServerTime);
                // Also stores the item's own day and year on the bean.
                bean.dayInYear = calendar.get(Calendar.DAY_OF_YEAR);
                bean.year = calendar.get(Calendar.YEAR);
                Calendar calendar_cur = Calendar.getInstance();
                calendar_cur.setTime(serverTime);
                int dayOfYear = calendar_cur.get(Calendar.DAY_OF_YEAR);
                int currentYear = calendar_cur.get(Calendar.YEAR);
                StringBuilder timeText = new StringBuilder();
                // Dec 31 seen on Jan 1 gets 昨天. For example, an item on Mar 5 with server time on
                // Mar 7 gets "3 / 5日".
                if (currentYear == bean.year) {
                    if (dayOfYear == bean.dayInYear) {
                        timeText.append("今天");
                        bean.timeOfString = timeText.toString();
                    } else if (bean.dayInYear - dayOfYear == -1) {
                        timeText.append("昨天");
                        bean.timeOfString = timeText.toString();
                    } else {
                        timeText.append(calendar.get(Calendar.MONTH) + 1).append(" / ").append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");
                        bean.timeOfString = timeText.toString();
                    }
                } else if (currentYear - bean.year == 1 && dayOfYear == 1
                        && calendar.get(Calendar.MONTH) == Calendar.DECEMBER && calendar.get(Calendar.DAY_OF_MONTH) == 31) {
                    timeText.append("昨天");
                    bean.timeOfString = timeText.toString();
                } else {
                    timeText.append(calendar.get(Calendar.MONTH) + 1).append(" / ").append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");
                    bean.timeOfString = timeText.toString();
                }
                // lastTimeText persists across calls, so a page that starts on the same day the
                // previous page ended gets no repeated header.
                if (!lastTimeText.equals(bean.timeOfString)) {
                    lastTimeText = bean.timeOfString;
                    listData.add(new WeiShopCommodityBean(bean.timeOfString));
                }
            }
            listData.add(bean);
        }
        // The last item's time becomes the cursor for the next request, even when that time is 0.
        maxTime = list.get(list.size() - 1).time;
        return listData;
    }

    private void handleFailure(ThorException exception, int loadType) {
        hideLoading();
        // With no loaded items, the failure replaces the screen with the error view; otherwise the
        // items stay and only a toast appears.
        if (adapter == null || adapter.getContentCount() == 0) {
            showError(exception);
        } else {
            ToastManager.appDefaultToast(Globals.getApplication(), exception);
            if (loadType == 1) {
                recyclerView.onRefreshComplete();
                if (adapter != null && adapter.getContentCount() > 0) {
                    recyclerView.setSelection(0);
                }
            } else if (loadType == 2) {
                recyclerView.pauseAutoLoading();
            }
        }
    }

    @Override
    public void onPullDownToRefresh() {
        requestPage(1);
    }

    @Override
    public void onPullUpToRefresh() {
        requestPage(2);
    }

    /**
     * Tabs 1, 3 and 6 have their own empty prompts; any other tab gets a generic one.
     */
    private String getEmptyText() {
        String emptyTip = "";
        switch (tabId) {
            case 1:
                emptyTip = "暂无热销商品";
                break;
            case 3:
                emptyTip = "该店铺近期没有上新";
                break;
            case 6:
                emptyTip = "店铺正在配货，耐心等待下吧";
                break;
            default:
                emptyTip = "暂无商品";
                break;
        }
        return emptyTip;
    }

    /**
     * Maps tab 6 to 0, 1 to 1 and 3 to 2; every other tab, including the default 0, maps to 6.
     */
    private int mapTabType(int tabType) {
        int resourceTypes = 6;
        if (6 == tabType)
            resourceTypes = 0;
        else if (1 == tabType)
            resourceTypes = 1;
        else if (3 == tabType)
            resourceTypes = 2;
        return resourceTypes;
    }

}
