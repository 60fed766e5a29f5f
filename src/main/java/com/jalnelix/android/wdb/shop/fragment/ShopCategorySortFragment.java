/*
 * Lists a shop's goods in a two-column staggered grid that refreshes on pull and pages on pull-up,
 * with a header whose tab and sort choice drive ShopCategoryPresenter. The presenter answers
 * through onLoadSuccess and onLoadFail, tagged with a refresh or load-more type. When a load
 * returns no items, the fragment switches to a paged recommendation request through
 * WarLockTradeService, and later pull-ups page that feed until a refresh resets the flag. Loading
 * starts lazily from setUserVisibleHint, or from onStart once the view exists. Scroll exposure
 * ranges go to the presenter for reporting, and reaching the last item asks the host
 * WeexShopDetailActivity to show its floating layer.
 */
package com.jalnelix.android.wdb.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.IForbidPage;
import com.jalnelix.android.wdb.business.common.base.BaseMVPFragment;
import com.jalnelix.android.wdb.business.common.recommend.model.request.GuessYouLikeReq;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.business.common.recommend.thor.WarLockTradeService;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendHolderFactory;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.activity.WeexShopDetailActivity;
import com.jalnelix.android.wdb.shop.model.GuessYouLikeHeadBean;
import com.jalnelix.android.wdb.shop.model.ShopCommodityBean;
import com.jalnelix.android.wdb.shop.model.ShopItemsResponse;
import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.jalnelix.android.wdb.shop.response.ShopFlagResponse;
import com.jalnelix.android.wdb.shop.mvp.presenter.ShopCategoryPresenter;
import com.jalnelix.android.wdb.shop.mvp.view.ShopCategoryView;
import com.jalnelix.android.wdb.shop.view.ShopCategoryHeaderViewV1;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import shop.adapter.RecommendGoodsAdapter;
import shop.util.DimensionUtil;
import shop.util.AppContextHolder;
import shop.util.GridSpacingDecoration;

public class ShopCategorySortFragment extends BaseMVPFragment<ShopCategoryView, ShopCategoryPresenter>
        implements IForbidPage, LoadingInfoView.RefreshListener,OnRefreshListener,ShopCategoryView{
    /**
     * Tab value whose load-more requests also pass the header's current sort type.
     */
    public static final int TAB_TYPE_PRICE = 5;
    /**
     * Load-type codes passed to the presenter and returned in its callbacks; they decide whether
     * adapter data is replaced or appended.
     */
    public static final int SEND_DYNAMIC_MESSAGE_FLOW_REQUEST_REFRESH = 1;
    public static final int SEND_DYNAMIC_MESSAGE_FLOW_REQUEST_LOAD_MORE = 2;

    /**
     * Set in onViewCreated; isPrepared is set at the end of the one-time setup in onCreateView,
     * and the two together gate the visibility logic.
     */
    private boolean hasViewCreated;
    private boolean isPrepared;

    private WdRecyclerView mRecycleView;
    private LoadingInfoView mPageLoadingView;
    private RecommendGoodsAdapter adapter;
    private RecommendHolderFactory recommendHolderFactory = new RecommendHolderFactory();
    private View rootView;
    /**
     * True while the empty state is on screen; it keeps onStop from hiding that state and lets
     * showHasData restore the background.
     */
    private boolean isNoDataing = false;
    /**
     * Current header tab, which starts at 6 and is handed to the presenter when it is created; in
     * this class only onPullUpToRefresh reads it.
     */
    private int tabType = 6;
    private ShopCategoryHeaderViewV1 shopCategoryHeaderView;
    private ShopFlagResponse shopFlagResponse = new ShopFlagResponse();
    /**
     * Set when the fragment becomes visible before its view exists, so that onStart can replay the
     * visibility handling.
     */
    protected boolean waitingVisible;
    /**
     * 1-based page of the recommendation feed, reset by refresh-type requests and incremented
     * after each successful response.
     */
    private int guessYouLikePage = 1;
    /**
     * True once shop items have run out and paging has moved to recommendations; every refresh
     * path sets it back to false.
     */
    private boolean loadGuessYouLike = false;
    private String shopId;
    private String adsk;

    @Override
    public ShopCategoryPresenter createPresenter() {
        // The presenter receives shopId, adsk and tabType as they stand when this runs; later tab
        // changes reach it through setTabType.
        return new ShopCategoryPresenter(shopId, tabType, adsk);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            shopId = getArguments().getString("shop_id");
            adsk = getArguments().getString("adsk");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept when the view is destroyed, because onDestroyView only detaches it, so
        // recreation reuses the same views, adapter and listeners and this setup runs once;
        // onDestroy clears it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wdb_shop_category_fragment_v1, container, false);
            mRecycleView = rootView.findViewById(R.id.recyclerview);
            ((ReportRecycleView) mRecycleView.getContentView()).setClipToPadding(false);
            ((ReportRecycleView) mRecycleView.getContentView()).setPadding(0,DimensionUtil.dpToPx(getContext(),15),0,DimensionUtil.dpToPx(getContext(),15));
            mPageLoadingView = rootView.findViewById(R.id.wdb_loading);
            adapter = new RecommendGoodsAdapter();
            // Source 7 matches what getTabType returns for the initial tab 6.
            adapter.setSource(7);
            mRecycleView.setAdapter(adapter);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mRecycleView.setLayoutManager(layoutManager);
            mRecycleView.removeDefaultItemDecoration();
            mRecycleView.setOnRefreshListener(this);
            mRecycleView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
            mRecycleView.setDefaultDecoration(new GridSpacingDecoration(getContext()));
            mPageLoadingView.setRefreshListener(this);
            shopCategoryHeaderView = rootView.findViewById(R.id.category_header);
            shopCategoryHeaderView.setCategoryCallback(new ShopCategoryHeaderViewV1.OnCategorySelectListener() {
                @Override
                public void onCategorySelected(int tab, ShopCategoryHeaderViewV1.SortType sortType) {
                    if (mRecycleView != null) {
                        mRecycleView.clearExpouseFilter();
                    }
                    tabType = tab;
                    // The page is reset and the tab set before loading, so the refresh asks for
                    // the first page of the new tab; clearing loadGuessYouLike sends later
                    // pull-ups back to shop items.
                    getPresenter().resetPage();
                    getPresenter().setTabType(tab);
                    adapter.setSource(getTabType(tab,sortType));
                    loadGuessYouLike = false;
                    getPresenter().loadData(SEND_DYNAMIC_MESSAGE_FLOW_REQUEST_REFRESH,sortType);
                }
            });
            isPrepared = true;
            mRecycleView.openPreLoading(10);
            mRecycleView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
                @Override
                public void triggerReport(int startIndex, int endIndex) {
                    // Rejects negative indices, empty data and ranges past the end; endIndex may
                    // equal the size but startIndex must be below it, so with 20 items (18, 20)
                    // passes and (20, 20) is rejected.
                    if(startIndex < 0 || endIndex < 0 || adapter == null || adapter.getData() == null || adapter.getData().isEmpty() || endIndex > adapter.getData().size() || startIndex >= adapter.getData().size()){
                        return;
                    }
                    getPresenter().report(startIndex, endIndex, adapter.getData());
                    // endIndex + 1 == size means the range reaches the last item, for example
                    // endIndex 19 with 20 items; the cast assumes the host is
                    // WeexShopDetailActivity, and its focusFloatingShowed flag limits the layer to
                    // one showing per activity.
                    if (endIndex + 1 == adapter.getData().size() && getActivity() != null && !((WeexShopDetailActivity)getActivity()).focusFloatingShowed) {
                        ((WeexShopDetailActivity) getActivity()).showFocusFloatingLayer();
                        ((WeexShopDetailActivity) getActivity()).focusFloatingShowed = true;
                    }
                }
            }, 500);
        }
        return rootView;
    }

    private int getTabType(int tab,ShopCategoryHeaderViewV1.SortType sortType) {
        // Maps a tab to the adapter's source code: tabs 6, 1 and 7 give 7, 8 and 9, the price tab
        // gives 5 for UP and 6 for any other non-DEFAULT sort, and every other case, including
        // price with DEFAULT, returns the tab unchanged.
        if(tab == 6){
            return 7;
        }
        else if(tab == 1){
            return 8;
        }
        else if(tab == 7){
            return 9;
        }else if(tab == TAB_TYPE_PRICE && sortType != ShopCategoryHeaderViewV1.SortType.DEFAULT){
            return sortType == ShopCategoryHeaderViewV1.SortType.UP ? TAB_TYPE_PRICE : 6;
        }
        return tab;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible before onViewCreated only records waitingVisible, and onStart finishes
        // the work; becoming invisible hides the list once setup is done.
        if (isVisibleToUser){
            if (hasViewCreated){
                waitingVisible = false;
                onFragmentVisible();
            } else {
                waitingVisible = true;
            }
        }
        else{
            onInVisible();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hasViewCreated = true;
    }

    /**
     * Requests the first page only while the presenter reports its first load; the return value is
     * true only when both setup flags are set, which tells onStart whether to clear
     * waitingVisible.
     */
    protected boolean onFragmentVisible() {
        //加载userVisibleHint标识位为true时的加载逻辑
        boolean isFirstOpen = false;
        mRecycleView.setVisibility(View.VISIBLE);
        if(getPresenter().isFirstLoad) {
            loadGuessYouLike = false;
            getPresenter().loadData(SEND_DYNAMIC_MESSAGE_FLOW_REQUEST_REFRESH);
        }
        if(!isPrepared || !hasViewCreated) return isFirstOpen;
        isFirstOpen = true;
        return isFirstOpen;
    }

    protected void onInVisible() {
        // Prevents touching mRecycleView before onCreateView has finished its setup.
        if (!isPrepared) return;
        //加载userVisibleHint标识位为false时的停止逻辑
        mRecycleView.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (waitingVisible && onFragmentVisible()) {
            waitingVisible = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The empty state uses the same LoadingInfoView as the loader, so onStop hides that view
        // only when it is not showing the empty state.
        if(!isNoDataing){
            dismissLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the scroll listener's reporting; clearing rootView here, rather than in
        // onDestroyView, keeps the views alive until the fragment itself is destroyed.
        if(mRecycleView != null && mRecycleView.getOnScrollListener()!=null){
            mRecycleView.getOnScrollListener().destroyReport();
        }
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The kept rootView must leave its old parent before the next onCreateView returns it into
        // a new container, because adding a view that already has a parent throws
        // IllegalStateException.
        if(rootView != null && rootView.getParent() != null){
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onLoadFail(ThorException exception, int type) {
        dismissLoading();
        // With no content the whole page switches to the error state; otherwise a toast is shown
        // and the list stays, with a refresh completing and scrolling to the top, and a load-more
        // pausing auto loading.
        if(adapter == null || adapter.getContentCount() ==0){
            mRecycleView.setVisibility(View.GONE);
            mPageLoadingView.setVisibility(View.VISIBLE);
            mPageLoadingView.showError(1, exception);
        } else {
            ToastManager.appDefaultToast(AppContextHolder.getContext(), exception);
            if(type == SEND_DYNAMIC_MESSAGE_FLOW_REQUEST_REFRESH){
                mRecycleView.onRefreshComplete();
                if(adapter!=null&&adapter.getContentCount()>0) {
                    mRecycleView.setSelection(0);
                }
            }else if(type == SEND_DYNAMIC_MESSAGE_FLOW_REQUEST_LOAD_MORE){
                mRecycleView.pauseAutoLoading();
            }
        }
    }

    @Override
    public void showLoading() {
        // The loader and the list are kept mutually exclusive: the loader is shown and the list
        // hidden.
        if(mPageLoadingView != null && mPageLoadingView.getVisibility() != View.VISIBLE) {
            mPageLoadingView.setVisibility(View.VISIBLE);
            mPageLoadingView.showLoading();
        }
        if(mRecycleView != null && mRecycleView.getVisibility() == View.VISIBLE) {
            mRecycleView.setVisibility(View.GONE);
        }
    }

    private void dismissLoading() {
        if(mPageLoadingView != null && mPageLoadingView.getVisibility() != View.GONE) {
            mPageLoadingView.setVisibility(View.GONE);
        }
    }

    private void showNoData(int type) {
        isNoDataing = true;
        mPageLoadingView.setVisibility(View.VISIBLE);
        switch (type) {
            case 6:
                // Tabs 1 and 7 have their own empty-state texts, while tab 6, the price tab and
                // every other tab share a single text.
                mPageLoadingView.showNoData("店铺正在配货，耐心等待下吧", com.fenvolin.qualator.buyer.R.drawable.wdb_empty_cart);
                break;
            case 1:
                mPageLoadingView.showNoData("暂无热销商品", com.fenvolin.qualator.buyer.R.drawable.wdb_empty_cart);
                break;
            case 7:
                mPageLoadingView.showNoData("暂无老客常买的商品", com.fenvolin.qualator.buyer.R.drawable.wdb_empty_cart);
                break;
            case TAB_TYPE_PRICE:
                mPageLoadingView.showNoData("店铺正在配货，耐心等待下吧", com.fenvolin.qualator.buyer.R.drawable.wdb_empty_cart);
                break;
            default:
                mPageLoadingView.showNoData("店铺正在配货，耐心等待下吧", com.fenvolin.qualator.buyer.R.drawable.wdb_empty_cart);
                break;
        }
    }

    private void showHasData() {
        if(rootView == null){
            return;
        }
        if(isNoDataing) {
            // The background is reset only when leaving the empty state, and the flag is cleared
            // so that onStop can hide the loader again.
            rootView.setBackgroundColor(AppUtil.getAppContext().getResources().getColor(R.color.wdb_shop_background));
            isNoDataing = false;
        }
            mRecycleView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onRefresh() {
        loadGuessYouLike = false;
        getPresenter().loadData(SEND_DYNAMIC_MESSAGE_FLOW_REQUEST_REFRESH);
    }

    @Override
    public void onLoadSuccess(ShopItemsResponse shopItemsResponse, int type) {
        dismissLoading();
        // On refresh the adapter is cleared before the response is checked, so an empty refresh
        // leaves the list empty before the recommendation fallback runs.
        if(type == SEND_DYNAMIC_MESSAGE_FLOW_REQUEST_REFRESH) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        if(shopItemsResponse != null && shopItemsResponse.shopItems != null && shopItemsResponse.shopItems.items != null && !shopItemsResponse.shopItems.items.isEmpty()) {
            showHasData();
            // Uses the server time when it is present and positive, and otherwise falls back to
            // the device clock.
            if (shopItemsResponse.systemTime != null && shopItemsResponse.systemTime>0) {
                getPresenter().systemTime = shopItemsResponse.systemTime;
            } else {
                getPresenter().systemTime = System.currentTimeMillis();
            }
            //分页展示
            List<WeiShopCommodityBean> items = shopItemsResponse.shopItems.items;
            // Every shop item is given cardType 3 before being added, so all of them share one
            // card type in the adapter.
            convertType(items);
            ArrayList<Object> objects = new ArrayList<>();
            objects.addAll(items);
            if (type == SEND_DYNAMIC_MESSAGE_FLOW_REQUEST_REFRESH) {
                // setNewData replaces the list on refresh, while addData appends on load-more.
                adapter.setNewData(objects);
                mRecycleView.onRefreshComplete();
                if(adapter!=null&&adapter.getContentCount()>0) {
                    mRecycleView.setSelection(0);
                }
                mRecycleView.callReport();
            } else if (type == SEND_DYNAMIC_MESSAGE_FLOW_REQUEST_LOAD_MORE) {
                mRecycleView.onAutoLoadingFinish();
                adapter.addData(objects);
            }
            // requestPage advances only after a non-empty page.
            getPresenter().requestPage++;
        } else {
            // An empty result of either type, including a load-more past the last page, switches
            // to recommendations from page 1, and later pull-ups go to loadGuessYouLikeData.
            mRecycleView.onRefreshComplete();
            loadGuessYouLikeData(SEND_DYNAMIC_MESSAGE_FLOW_REQUEST_REFRESH);
            loadGuessYouLike = true;
        }
    }

    private void convertType(List<WeiShopCommodityBean> items) {
        for(int i=0;i<items.size();i++){
            items.get(i).cardType = 3;
        }
    }

    @Override
    public void onPullDownToRefresh() {
        if (mRecycleView != null){
            mRecycleView.clearExpouseFilter();
        }
        loadGuessYouLike = false;
        getPresenter().loadData(SEND_DYNAMIC_MESSAGE_FLOW_REQUEST_REFRESH);
    }

    @Override
    public void onPullUpToRefresh() {
        // Once recommendations have taken over they page first; otherwise the price tab includes
        // the header's sort type when asking for the next page of shop items.
        if(loadGuessYouLike) {
            loadGuessYouLikeData(SEND_DYNAMIC_MESSAGE_FLOW_REQUEST_LOAD_MORE);
        }else if(tabType == TAB_TYPE_PRICE){
            getPresenter().loadData(SEND_DYNAMIC_MESSAGE_FLOW_REQUEST_LOAD_MORE,shopCategoryHeaderView.getSortType());
        } else {
            getPresenter().loadData(SEND_DYNAMIC_MESSAGE_FLOW_REQUEST_LOAD_MORE);
        }
    }

    private void loadGuessYouLikeData(final int flag) {
        // A refresh restarts at page 1, and load-more uses the current page.
        if(SEND_DYNAMIC_MESSAGE_FLOW_REQUEST_REFRESH == flag) {
            guessYouLikePage = 1;
        }
        GuessYouLikeReq req = new GuessYouLikeReq();
        req.source = "wd_shop_all_glike";
        req.page = guessYouLikePage;
        req.params = new HashMap<>();
        req.params.put("sellerId", shopId);

        ((WarLockTradeService) ThorManager.getInstance().getService(WarLockTradeService.class)).guessYouLikeNewest(req, new ThorCallback<RecommendResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, RecommendResp response) {
                showHasData();
                List items = response.items;
                if (items != null && items.size() > 0) {
                    mRecycleView.onRefreshComplete();
                    List<Object> itemList = new ArrayList<>();
                    // The header card is added only for page 1 and only when styleInfo is present;
                    // all items then pass through recommendHolderFactory.filterUnknownItem before
                    // being appended.
                    if (guessYouLikePage == 1 && response.styleInfo != null) {
                        GuessYouLikeHeadBean bean = new GuessYouLikeHeadBean();
                        bean.cardType = ShopCommodityBean.GUESS_YOU_LIKE_HEAD;
                        bean.picUrl = response.styleInfo.titleBackground;
                        itemList.add(bean);
                    }
                    itemList.addAll(items);
                    adapter.addData(recommendHolderFactory.filterUnknownItem(itemList));
                } else {
                    // An empty page pauses auto loading, and the empty state appears only when
                    // nothing is listed or the presenter still reports its first request.
                    mRecycleView.pauseAutoLoading();
                    if (adapter.getData() == null || adapter.getData().isEmpty() || getPresenter().isFirstRequest()) {
                        showNoData(getPresenter().tabType);
                    }
                }
                // The page advances on every success, including an empty one.
                guessYouLikePage++;
            }

            @Override
            public void onFailure(ThorException e) {
                showHasData();
                mRecycleView.onRefreshComplete();
                // A failure on page 1 shows no toast, and later pages toast the message; the
                // empty-state rule matches the one used for an empty success.
                if (guessYouLikePage != 1) {
                    ToastManager.appDefaultToast(AppContextHolder.getContext(), e.getMessage());
                }
                if (adapter.getData() == null || adapter.getData().isEmpty() || getPresenter().isFirstRequest()) {
                    showNoData(getPresenter().tabType);
                }
            }
        });
    }

    public void setShopFlagResponse(ShopFlagResponse shopFlagResponse) {
        this.shopFlagResponse = shopFlagResponse;
    }
}
