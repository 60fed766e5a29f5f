/*
 * Shows a shop's goods in a two-column staggered grid. It pages category items through the
 * presenter and, once a category returns an empty page, continues with recommendation pages
 * fetched straight from a Thor service. Header selection, pull-down, pull-up and retry each pick a
 * presenter load by categoryType, with load mode 1 for a first-page refresh or 2 for more. Results
 * come back through onLoadSuccess and onLoadFailed. noMoreData switches pull-up from category
 * paging to recommendation paging, and page counts recommendation pages separately from the
 * presenter's pageIndex, while needsLoad and viewCreated hold a load back until the view exists.
 */
package com.jalnelix.android.wdb.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.mvp.base.MvpPresenter;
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
import com.jalnelix.android.wdb.shop.model.ShopCommodityBeanV1;
import com.jalnelix.android.wdb.shop.model.ShopItemsResponseV1;
import com.jalnelix.android.wdb.shop.view.ShopCategoryHeaderViewV1;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.adapter.RecommendGoodsAdapter;
import shop.allcategory.ShopAllCategoryPresenter;
import shop.allcategory.view.AllCategoryView;
import shop.util.AppContextHolder;
import shop.util.DensityUtil;
import shop.util.GridSpacingDecoration;

/**
 * 新版分类样式上拉加载分类fragment
 */
public class ShopCategorySortFragmentV1 extends BaseMVPFragment<AllCategoryView, ShopAllCategoryPresenter> implements IForbidPage, LoadingInfoView.RefreshListener, OnRefreshListener,
        AllCategoryView {
    /**
     * Read from the "shop_id" argument; sent as sellerId in recommendation requests.
     */
    private String shopId;
    private String adskParam;
    private WdRecyclerView recyclerView;
    private RecommendGoodsAdapter adapter;
    private LoadingInfoView loadingInfoView;
    private View rootView;
    private ShopCategoryHeaderViewV1 categoryHeader;
    /**
     * viewInflated is set once the layout is inflated, viewCreated once onViewCreated runs;
     * loadDataIfNeeded reports true only when both are set.
     */
    private boolean viewInflated;
    private boolean viewCreated;
    /**
     * Records that the fragment became visible before its view was created, so onStart can run the
     * deferred load.
     */
    protected boolean needsLoad;
    private RecommendHolderFactory holderFactory = new RecommendHolderFactory();
    /**
     * True while the empty view is on screen; onStop then leaves the loading view shown, and
     * showContent clears it.
     */
    private boolean noDataShown = false;
    /**
     * Selects the load path: 7 uses loadExperience, 5 uses loadPage with the header's sort, any
     * other value uses loadCategory.
     */
    private int categoryType = 6;
    /**
     * Recommendation page number, separate from the presenter's paging; reset to 1 for mode 1
     * requests and incremented after every successful response, empty ones included.
     */
    private int page = 1;
    /**
     * Set when a category page came back empty, so later pull-ups request recommendations instead
     * of category pages.
     */
    private boolean noMoreData = false;

    @Override
    public MvpPresenter createPresenter() {
        return this.buildPresenter();
    }

    /**
     * Builds the presenter from the current shopId, categoryType and adskParam, so it gets
     * whatever values those fields hold at the time of the call.
     */
    public ShopAllCategoryPresenter buildPresenter() {
        return new ShopAllCategoryPresenter(shopId, categoryType, adskParam);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getString("shop_id");
            adskParam = getArguments().getString("adsk");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept and returned again on later calls, so this setup runs only
        // once; onDestroyView detaches it from its old parent and onDestroy drops it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wdb_shop_category_fragment_v1, container, false);
            recyclerView = rootView.findViewById(R.id.recyclerview);
            ((ReportRecycleView) recyclerView.getContentView()).setClipToPadding(false);
            ((ReportRecycleView) recyclerView.getContentView()).setPadding(0, DensityUtil.dipToPx(getContext(), 15.0F), 0, DensityUtil.dipToPx(getContext(), 15.0F));
            loadingInfoView = rootView.findViewById(R.id.wdb_loading);
            adapter = new RecommendGoodsAdapter();
            // Source 7 is what mapSortType gives for the default category 6.
            adapter.setSource(7);
            recyclerView.setAdapter(adapter);
            StaggeredGridLayoutManager mlayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mlayoutManager);
            recyclerView.removeDefaultItemDecoration();
            recyclerView.setOnRefreshListener(this);
            recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
            recyclerView.setDefaultDecoration(new GridSpacingDecoration(getContext()));
            loadingInfoView.setRefreshListener(this);
            //顶部的分类header
            categoryHeader = rootView.findViewById(R.id.category_header);
            categoryHeader.setCategoryCallback(new ShopCategoryHeaderViewV1.OnCategorySelectListener() {
                @Override
                public void onCategorySelected(int categoryType, ShopCategoryHeaderViewV1.SortType sortType) {
                    // Clearing the exposure filter lets items that were already reported be
                    // reported again for the new category.
                    if (recyclerView != null) {
                        recyclerView.clearExpouseFilter();
                    }
                    ShopCategorySortFragmentV1.this.categoryType = categoryType;
                    // Paging is reset before the new first page loads so the next page count
                    // starts fresh for this category.
                    getPresenter().resetPaging();
                    getPresenter().setTabType(categoryType);
                    // For example, category 5 with sort UP gives source 5 and with DOWN gives 6,
                    // while category 1 gives 8.
                    adapter.setSource(mapSortType(categoryType, sortType));
                    noMoreData = false;
                    if (categoryType == 7) {
                        getPresenter().loadExperience(1);
                    } else {
                        getPresenter().loadPage(1, sortType);
                    }
                }
            });
            viewInflated = true;
            recyclerView.openPreLoading(10);
            recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
                @Override
                public void triggerReport(int startReportPosition, int endReportPosition) {
                    // Negative positions and ranges past the end of the adapter data are ignored.
                    if (startReportPosition < 0 || endReportPosition < 0) {
                        return;
                    }
                    if (adapter != null && adapter.getData() != null && !adapter.getData().isEmpty() &&
                            endReportPosition <= adapter.getData().size() && startReportPosition < adapter.getData().size()) {
                        getPresenter().reportExposure(startReportPosition, endReportPosition, adapter.getData());
                        //到底部浮窗显示
                        if (endReportPosition + 1 == adapter.getData().size() && getActivity() != null && !((WeexShopDetailActivity) getActivity()).focusFloatingShowed) {
                            ((WeexShopDetailActivity) getActivity()).showFocusFloatingLayer();
                            ((WeexShopDetailActivity) getActivity()).focusFloatingShowed = true;
                        }
                    }
                }

            }, 500);
        }
        return rootView;
    }

    /**
     * 转化categoyType和sortType到排序的类型
     */
    private int mapSortType(int categoryType, ShopCategoryHeaderViewV1.SortType sortType) {
        // Maps category 6 to 7, 1 to 8 and 7 to 9. Category 5 gives 5 for DEFAULT and UP and 6 for
        // any other sort, and other categories pass through unchanged.
        if (categoryType == 6) {
            return 7;
        } else if (categoryType == 1) {
            return 8;
        } else if (categoryType == 7) {
            return 9;
        } else if (categoryType == 5) {
            if (sortType == ShopCategoryHeaderViewV1.SortType.DEFAULT) {
                return categoryType;
            } else if (sortType == ShopCategoryHeaderViewV1.SortType.UP) {
                return 5;
            } else {
                return 6;
            }
        }
        return categoryType;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible it loads now if the view is created, otherwise it
        // defers to onStart through needsLoad; when it is hidden the list is hidden.
        if (isVisibleToUser) {
            if (viewCreated) {
                needsLoad = false;
                loadDataIfNeeded();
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
        viewCreated = true;
    }

    /**
     * 加载数据，如果没有创建View 就等到创建完以后，再加载
     */
    protected boolean loadDataIfNeeded() {
        // Shows the list and reloads the first page only when the presenter's refreshPending is
        // set. The return value tells onStart whether the view is ready so it can clear needsLoad.
        recyclerView.setVisibility(View.VISIBLE);
        if (getPresenter().refreshPending) {
            noMoreData = false;
            if (categoryType == 7) {
                getPresenter().loadExperience(1);
            } else if (categoryType == 5) {
                getPresenter().loadPage(1, categoryHeader.getSortType());
            } else {
                getPresenter().loadCategory(1);
            }
        }
        return viewInflated && viewCreated;
    }

    /**
     * 当fragment不可见时的回调
     */
    protected void onInVisible() {
        // Before inflation recyclerView is still null, so nothing is hidden.
        if (!viewInflated) {
            return;
        }
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (needsLoad) {
            if (loadDataIfNeeded()) {
                needsLoad = false;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The empty view stays up on stop; only a loading state is hidden.
        if (!noDataShown) {
            hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases exposure reporting held by the list's scroll listener.
        if (recyclerView != null && recyclerView.getOnScrollListener() != null) {
            recyclerView.getOnScrollListener().destroyReport();
        }
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached root lets onCreateView return it again under a new container.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * 加载失败以后的回调方法
     *
     * @param e        错误基类
     * @param loadMode :加载模式;分为REFRESH模式和LOAD_MORE模式
     */
    @Override
    public void onLoadFailed(ThorException e, int loadMode) {
        hideLoading();
        // With content already listed, the error is only a toast. Mode 1 ends the refresh and
        // scrolls to the top, and mode 2 pauses auto-loading. With no content, a full error view
        // replaces the list and offers retry through the loading view's listener.
        if (adapter != null && adapter.getContentCount() != 0) {
            ToastManager.appDefaultToast(AppContextHolder.getContext(), e);
            if (loadMode == 1) {
                recyclerView.onRefreshComplete();
                if (this.adapter != null && this.adapter.getContentCount() > 0) {
                    this.recyclerView.setSelection(0);
                }
            } else if (loadMode == 2) {
                recyclerView.pauseAutoLoading();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            loadingInfoView.setVisibility(View.VISIBLE);
            loadingInfoView.showError(1, e);
        }
    }

    @Override
    public void showLoading() {
        if (loadingInfoView != null) {
            // The loading view is only switched on when it is not already visible, so a second
            // call does not restart it.
            if (loadingInfoView.getVisibility() != View.VISIBLE) {
                loadingInfoView.setVisibility(View.VISIBLE);
                loadingInfoView.showLoading();
            }
        }
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏加载界面
     */
    private void hideLoading() {
        if (loadingInfoView != null && loadingInfoView.getVisibility() != View.GONE) {
            loadingInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * 如果分类的第一页为空则显示空的view,至于显示什么内容根据传递进来的参数
     */
    private void showEmptyView(int tabType) {
        // Marks the empty state so onStop keeps it shown. Every tab uses the same image, and only
        // tabs 1 and 7 get their own text.
        noDataShown = true;
        loadingInfoView.setVisibility(View.VISIBLE);
        switch (tabType) {
            case 6:
                loadingInfoView.showNoData("店铺正在配货，耐心等待下吧", com.fenvolin.qualator.buyer.R.drawable.wdb_empty_cart);
                break;
            case 1:
                loadingInfoView.showNoData("暂无热销商品", com.fenvolin.qualator.buyer.R.drawable.wdb_empty_cart);
                break;
            case 7:
                loadingInfoView.showNoData("暂无老客常买的商品", com.fenvolin.qualator.buyer.R.drawable.wdb_empty_cart);
                break;
            case 5:
                loadingInfoView.showNoData("店铺正在配货，耐心等待下吧", com.fenvolin.qualator.buyer.R.drawable.wdb_empty_cart);
                break;
            default:
                loadingInfoView.showNoData("店铺正在配货，耐心等待下吧", com.fenvolin.qualator.buyer.R.drawable.wdb_empty_cart);
        }
    }

    /**
     * 显示内容
     */
    private void showContent() {
        if (rootView == null) {
            return;
        }
        if (noDataShown) {
            // Coming back from the empty state restores the shop background color.
            rootView.setBackgroundColor(AppUtil.getAppContext().getResources().getColor(R.color.wdb_shop_background));
            noDataShown = false;
        }
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Reloads the first page for the current category by the same routing as pull-down, but
        // keeps the exposure filter.
        noMoreData = false;
        if (categoryType == 7) {
            getPresenter().loadExperience(1);
        } else if (categoryType == 5) {
            getPresenter().loadPage(1, categoryHeader.getSortType());
        } else {
            getPresenter().loadCategory(1);
        }
    }

    @Override
    public void onLoadSuccess(ShopItemsResponseV1 data, int loadMode) {
        hideLoading();
        // A mode 1 load clears the list before the result is checked, so an empty refresh leaves
        // it empty and falls through to recommendations.
        if (loadMode == 1) {
            this.adapter.getData().clear();
            this.adapter.notifyDataSetChanged();
        }
        if (data != null && data.itemList != null && !data.itemList.isEmpty()) {
            showContent();
            List<ShopCommodityBeanV1> list = data.itemList;
            //打上cardType标记
            markCardType(list);
            // Copied into a raw list because the adapter also holds recommendation items and
            // header beans of other types.
            List newList = new ArrayList();
            newList.addAll(list);
            if (loadMode == 1) {
                this.adapter.setNewData(newList);
                recyclerView.onRefreshComplete();
                if (this.adapter != null && this.adapter.getContentCount() > 0) {
                    this.recyclerView.setSelection(0);
                }
                recyclerView.callReport();
            } else if (loadMode == 2) {
                recyclerView.onAutoLoadingFinish();
                this.adapter.addData(newList);
            }
            // The presenter's page index only advances after a non-empty page.
            getPresenter().pageIndex++;
        } else {
            // An empty category page, in either mode, starts recommendations again from page 1,
            // and noMoreData sends later pull-ups to recommendations.
            recyclerView.onRefreshComplete();
            requestRecommend(1);
            noMoreData = true; //分类没有数据,等到猜你喜欢请求下一页的请求
        }
    }

    /**
     * 商品列表打上cardType
     */
    private void markCardType(List<ShopCommodityBeanV1> list) {
        for (int i = 0; i < list.size(); i++) {
            // Card type 3 is set on every category item before it reaches the adapter.
            list.get(i).cardType = 3;
        }
    }

    @Override
    public void onPullDownToRefresh() {
        if (recyclerView != null) {
            recyclerView.clearExpouseFilter();
        }
        noMoreData = false;
        if (categoryType == 7) {
            getPresenter().loadExperience(1);
        } else if (categoryType == 5) {
            getPresenter().loadPage(1, categoryHeader.getSortType());
        } else {
            getPresenter().loadCategory(1);
        }
    }

    @Override
    public void onPullUpToRefresh() {
        // After the category ran out, pull-up continues recommendation paging in mode 2; otherwise
        // it asks for the next category page by the same routing as refresh.
        if (noMoreData) {
            requestRecommend(2);
        } else {
            if (categoryType == 5) {
                getPresenter().loadPage(2, categoryHeader.getSortType());
            } else if (categoryType == 7) {
                getPresenter().loadExperience(2);
            } else {
                getPresenter().loadCategory(2);
            }
        }
    }

    private void requestRecommend(int loadMode) {
        // Mode 1 restarts recommendations at page 1, and mode 2 continues from the page left by
        // the last response.
        if (1 == loadMode) {
            page = 1;
        }
        GuessYouLikeReq request = new GuessYouLikeReq();
        // The request carries a fixed source tag and the shop id as sellerId.
        request.source = "wd_shop_all_glike";
        request.page = page;
        Map tmp = new HashMap<>();
        tmp.put("sellerId", shopId);
        request.params = tmp;
        WarLockTradeService service = ThorManager.getInstance().getService(
                WarLockTradeService.class);
        service.guessYouLikeNewest(request, new ThorCallback<RecommendResp>() {

            @Override
            public void onSuccess(ThorStatus thorStatus, RecommendResp o) {
                RecommendResp resp = (RecommendResp) o;
                handleResponse(thorStatus, resp);
            }

            public void handleResponse(ThorStatus status, RecommendResp resp) {
                showContent();
                List items = resp.items;
                // An empty recommendation page stops auto-loading, and the empty view is shown if
                // the adapter holds nothing or the presenter is still on its first page.
                if (items == null || items.size() <= 0) {
                    recyclerView.pauseAutoLoading();
                    if (adapter.getData() == null || adapter.getData().isEmpty() || getPresenter().isFirstPage()) {
                        showEmptyView(getPresenter().tabType);
                    }
                } else {
                    recyclerView.onRefreshComplete();
                    List bizDataList = new ArrayList();
                    // The header card is added only on the first recommendation page and only when
                    // the response has style info.
                    if (page == 1 && resp.styleInfo != null) {
                        GuessYouLikeHeadBean bean = new GuessYouLikeHeadBean();
                        bean.cardType = ShopCommodityBeanV1.GUESS_YOU_LIKE_HEAD;
                        bean.picUrl = resp.styleInfo.titleBackground;
                        bizDataList.add(bean);
                    }
                    bizDataList.addAll(items);
                    // Items go through the holder factory's filterUnknownItem before they are
                    // appended.
                    adapter.addData(holderFactory.filterUnknownItem(bizDataList));
                }
                // Incremented even when the page was empty.
                page++;
            }

            @Override
            public void onFailure(ThorException e) {
                showContent();
                recyclerView.onRefreshComplete();
                // A failure on the first recommendation page shows no toast; the empty view below
                // covers that case when the list is empty.
                if (page != 1) {
                    ToastManager.appDefaultToast(AppContextHolder.getContext(), e.getMessage());
                }
                if (adapter.getData() == null || adapter.getData().isEmpty() || getPresenter().isFirstPage()) {
                    showEmptyView(getPresenter().tabType);
                }
            }
        });
    }

}
