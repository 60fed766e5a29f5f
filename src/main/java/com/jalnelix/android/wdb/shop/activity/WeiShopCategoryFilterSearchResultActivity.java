/*
 * Shows one shop category's products in a two-column grid, requesting 32 at a time from the shop
 * service and switching to "guess you like" recommendations once the category runs out. onCreate
 * reads the shop id and category from the launch params or a serialized extra, wires the sort
 * header, pull-up paging, cart and more-menu, then sends the first refresh. loadData passes each
 * page to loadFilterResultSuccess, which appends items or an end card and sets loadGuessYouLike so
 * that later pull-ups call loadGuessYouLikeData instead. Both network callbacks drop responses
 * whose order and sort no longer match the header's current mOrderType and mSortType. The
 * overrides at the end pass lifecycle, context, theme and activity launches to the plugin
 * presenter and ActivityStore.
 */
package com.jalnelix.android.wdb.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.popmenu.WDBMoreMenu;
import com.jalnelix.android.lib.popmenu.WDBPopMenuHelper;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.common.recommend.model.request.GuessYouLikeReq;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.business.common.recommend.thor.WarLockTradeService;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendExposedUtil;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendHolderFactory;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.origin.CommonTitlebar;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.share.WDBShareManager;
import com.jalnelix.android.wdb.share.bean.ShareDO;
import com.jalnelix.android.wdb.share.bean.panel.ShareLinkPanelBean;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.GuessYouLikeHeadBean;
import com.jalnelix.android.wdb.shop.model.ShopCommodityBean;
import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailFilterSearchBean;
import com.jalnelix.android.wdb.shop.request.WeiShopDetailFilterSearchRequest;
import com.jalnelix.android.wdb.shop.response.CategoryListResponse;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorLifecycleCallback;
import com.jalnelix.android.wdb.shop.thor.ShopService;
import com.jalnelix.android.wdb.shop.view.ShopSecondLevelCategoryHeaderView;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.adapter.RecommendGoodsAdapter;
import shop.util.AppContextHolder;
import shop.util.ShoppingCartHelper;
import shop.util.DimensionUtil;

public class WeiShopCategoryFilterSearchResultActivity extends DefaultActivity
        implements LoadingInfoView.RefreshListener, OnRefreshListener {

    /**
     * Receives the lifecycle, base-context, theme and launch calls that the overrides at the
     * bottom of the class pass on.
     */
    PluginPresenter mPluginPresenter = new PluginPresenter(this);

    /**
     * Request kinds for loadData and loadGuessYouLikeData: REFRESH_LIST_REQUEST resets to page 1
     * (loadData also clears the list), and LOAD_MORE_REQUEST moves on to the next page.
     */
    private static final int LOAD_MORE_REQUEST = 2;
    /**
     * Stored in lastClickPosition so that a login which finishes after a cart tap still opens the
     * cart.
     */
    public static final int SHOP_CART = 1;
    public static final String WEI_SHOP_ID = "shopId";
    public static final String CATEGORY = "category";
    private static final int REFRESH_LIST_REQUEST = 1;
    private static final int PAGE_SIZE = 32;
    /**
     * Page of the newest category request. It is raised before a load-more is sent and lowered
     * again if that request fails.
     */
    private int mPage = 1;
    /**
     * Set by the sort header. The mappings below treat 1, 2 and 3 as all, hot and new, and 4 as
     * price, where mSortType 1 is ascending and 0 descending. mSortType stays null until the
     * header supplies one.
     */
    private int mOrderType = 1;
    private Integer mSortType = null;

    /**
     * Next recommendation page to request. It is reset to 1 on a refresh request and raised after
     * each successful response, whether or not it returned items.
     */
    private int guessYouLikePage = 1;

    private String shopId;
    private CategoryListResponse.CategoryBean category;

    //title
    private TextView mTitle;

    private WdRecyclerView mResultList;
    private RecommendGoodsAdapter mAdapter;
    private LoadingInfoView mLoading;
    private ShopSecondLevelCategoryHeaderView
            headView;
    /**
     * Set by a refresh and cleared by scrollToStartPosition or by a failed category request, so
     * the list jumps back to the top only once per refresh.
     */
    private boolean isRefresh = false;

    private String mShareUrl;//地址链接

    public static final Long OTHER_GOODS_ID = 0L;//为0

    /**
     * Captured with mShareUrl from the first category page and used only by the share panel, so
     * both stay null until page 1 arrives.
     */
    private String mShopLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The presenter is notified before super.onCreate, which comes before any layout
        // inflation.
        mPluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_shop_detail_filter_search_result);

        if (null != mParams) {
            shopId = (String) mParams.get(WEI_SHOP_ID);
            if (category == null) {

                category = new CategoryListResponse.CategoryBean();

            }
            // Long.valueOf throws NumberFormatException if the categoryId param is not numeric.
            if (mParams.get("categoryId") != null) {
                category.id = Long.valueOf((String) mParams.get("categoryId"));
            }
            category.name = (String) mParams.get("categoryName");

            // A serialized category in the intent replaces the whole bean, including the id and
            // name just read from the params.
            if (getIntent().getSerializableExtra(CATEGORY) != null) {
                category = (CategoryListResponse.CategoryBean) getIntent().getSerializableExtra(CATEGORY);
            }

            HashMap<String, String> map = new HashMap<>();
            if (category.id != null) {
                map.put("categoryId", String.valueOf(category.id));
            }
            map.put("categoryName", category.name);

            // mOrderType is still 1 here, so the tab name sent is "all".
            updateUtTabNameParam();
            updateUtParams(map);
        }

        CommonTitlebar titlebar = findViewById(R.id.titlebar);
        mTitle = titlebar.getCommonTitle();
        mResultList = findViewById(R.id.wdb_search_result_list);
        // Only pull-up paging is enabled, which is why onPullDownToRefresh does nothing.
        mResultList.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
        mResultList.openPreLoading(10);

        headView = findViewById(R.id.head_view);
        // mAdapter is assigned further down, so this callback must not fire before onCreate
        // reaches that point.
        headView.setCategoryCallback(new ShopSecondLevelCategoryHeaderView.CategoryChangeListener() {
            @Override
            public void onCategoryChanged(int orderType, Integer sortType) {
                mOrderType = orderType;
                mSortType = sortType;

                // Clearing the flag sends later pull-ups back to category pages, because a new
                // sort order starts the category list over.
                loadGuessYouLike = false;
                loadData(REFRESH_LIST_REQUEST);

                updateUtTabNameParam();

                mAdapter.setSource(getUtType(mOrderType, mSortType));
            }
        });

        mLoading = findViewById(R.id.wdb_loading);
        mResultList.setOnRefreshListener(this);
        mLoading.setRefreshListener(this);

        mAdapter = new RecommendGoodsAdapter();
        mAdapter.setSource(getUtType(mOrderType, mSortType));
        mResultList.setAdapter(mAdapter);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the grid does not move items between columns to fill gaps left by
        // items of different heights.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mResultList.setLayoutManager(staggeredGridLayoutManager);

        mResultList.removeDefaultItemDecoration();
        // Visible ranges are reported through reportExposure, which flags each recommendation so
        // it is logged only once.
        mResultList.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int positionStart, int positionEnd) {
                reportExposure(positionStart, positionEnd);
            }
        });

        mResultList.getOnScrollListener().closeExposureFilter();

        // Without a shop id or category no request is sent. showError(null) hides the list but
        // leaves the loading view's content as it was.
        if (!TextUtils.isEmpty(shopId) && category != null) {
            mTitle.setText(category.name);
            loadData(REFRESH_LIST_REQUEST);
        } else {
            showError(null);
        }

        ImageView shoppingCart = new ImageView(this);
        shoppingCart.setImageResource(R.drawable.wdb_shop_black_shopping_cart);
        shoppingCart.setPadding(DimensionUtil.dp2px(this, 3.0F), DimensionUtil.dp2px(this, 3.0F), DimensionUtil.dp2px(this, 3.0F), DimensionUtil.dp2px(this, 3.0F));
        titlebar.addWidget(CommonTitlebar.Position.Right, shoppingCart, -2.0F, -1.0F, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the login check so that changeLoginStatusNotify can open the
                // cart once login succeeds.
                lastClickPosition = SHOP_CART;
                if (!LoginHelper.checkLogin(WeiShopCategoryFilterSearchResultActivity.this, null)) {
                    return;
                }
                ShoppingCartHelper.showShoppingCart2();
            }
        });

        final WDBMoreMenu mMoreMenu = new WDBMoreMenu(this);
        mMoreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展示弹框
                ArrayList<WDBPopMenuHelper.WDBMenu> menus = WDBPopMenuHelper.buildMenus(new WDBPopMenuHelper.WDBMenu.MenuType[]{WDBPopMenuHelper.WDBMenu.MenuType.MSG, WDBPopMenuHelper.WDBMenu.MenuType.MAIN, WDBPopMenuHelper.WDBMenu.MenuType.FEEDBACK});
                // Only the category whose id equals OTHER_GOODS_ID gets the extra SHARE entry.
                // Every other category shows the plain message, main and feedback menu with no
                // click handler.
                if (category != null && category.id != null && OTHER_GOODS_ID.compareTo(category.id) == 0) {

                    WDBPopMenuHelper.appendMenus(menus, new WDBPopMenuHelper.WDBMenu.MenuType[]{WDBPopMenuHelper.WDBMenu.MenuType.SHARE});
                    //其他商品，支持分享
                    WDBPopMenuHelper.showPopMenu(WeiShopCategoryFilterSearchResultActivity.this, mMoreMenu, menus, new WDBPopMenuHelper.OnWDBMenuClickListener() {
                        @Override
                        public void onMenuClick(WDBPopMenuHelper.WDBMenu menu) {
                            switch (menu.mMenuType) {
                                case SHARE:
                                    showSharePanel();
                                    break;
                                default:
                            }
                        }
                    });
                } else {
                    WDBPopMenuHelper.showPopMenu(WeiShopCategoryFilterSearchResultActivity.this, mMoreMenu, menus, null);
                }
                // Any more-menu tap clears the pending cart intent, so a later login will not open
                // the cart.
                lastClickPosition = 0;
            }
        });
        titlebar.addWidget(CommonTitlebar.Position.Right, mMoreMenu, -2.0F, -1.0F, null);
    }

    /*** 展示分享面板*/
    private void showSharePanel() {
        // Builds a single link panel from the category name, the share URL and the shop logo saved
        // from page 1, and passes it to the share manager.
        ShareDO shareDO = new ShareDO();
        ShareLinkPanelBean shareBean = new ShareLinkPanelBean();
        ShareLinkPanelBean.LinkPanel panel = new ShareLinkPanelBean.LinkPanel();
        panel.content = "这些商品都很好，分享给你看看~";
        panel.url = mShareUrl;
        panel.title = category.name;
        panel.scene = "1_2_3_4_5_6";
        panel.imageUrl = mShopLogo;

        shareBean.content = panel;
        shareBean.panelType = 1;

        JSONArray jsonObjects = new JSONArray();

        jsonObjects.add(shareBean);
        shareDO.panelList = jsonObjects;

        shareDO.invokeType = 0;
        WDBShareManager.jumpToSharePanel(this, shareDO);
    }

    /**
     * Holds SHOP_CART after a cart tap and 0 otherwise, and is read when the login status changes.
     */
    int lastClickPosition = 0;

    @Override
    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
        super.changeLoginStatusNotify(status);
        // The cart opens only on a login event that follows a cart tap.
        if (LoginStatusNotificationCenter.STATUS.LOGIN_STATUS == status) {
            if (lastClickPosition == SHOP_CART) {
                //登录成功
                ShoppingCartHelper.showShoppingCart2();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPluginPresenter.onDestroy();

    }

    @Override
    public void onRefresh() {
        // Full reload: page 1, list cleared, loading view shown.
        loadData(REFRESH_LIST_REQUEST);
    }

    /**
     * Used to drop recommendation entries it does not recognise before they reach the adapter.
     */
    RecommendHolderFactory recommendHolderFactory = new RecommendHolderFactory();

    /**
     * Sends one category page request. A refresh starts at page 1 and a load-more asks for mPage +
     * 1. The request carries a copy of the order and sort so the callback can tell whether the
     * response is stale.
     */
    private void loadData(int reqType) {
        // When offline nothing is sent and mPage is unchanged. An empty list switches to the error
        // view, and the pull state is always ended.
        if (!AppContextHolder.isNetworkAvailable(AppContextHolder.getAppContext())) {
            ToastManager.appDefaultToast(AppUtil.getAppContext(), R.string.wdb_shop_network_disable);
            if (mAdapter != null && mAdapter.getCount() == 0) {
                showError(null);
            }
            mResultList.onRefreshComplete();
            return;
        }
        if (reqType == REFRESH_LIST_REQUEST) {
            showLoading();
            ((ReportRecycleView) mResultList.getContentView()).stopScroll();
            mPage = 1;
            clearData();
            isRefresh = true;
        } else {
            // Example: with pages 1 and 2 loaded, a pull-up asks for page 3.
            mPage++;
        }

        final WeiShopDetailFilterSearchRequest paramInput = new WeiShopDetailFilterSearchRequest();
        paramInput.setShopId(shopId);
        // Without a category id the request goes out with only the shop id, so it is not narrowed
        // to a category.
        if (category.id != null) {
            paramInput.setCategoryId(String.valueOf(category.id));
        }
        paramInput.setPage(mPage);
        paramInput.setLimit(PAGE_SIZE);
        paramInput.setOrderType(mOrderType);
        // The sort direction is sent only for the price order (4). Other orders carry no sortType.
        if (mOrderType == 4) {
            paramInput.setSortType(mSortType);
        }

        ShopService.getShopAresServer().getProductsInCategory(paramInput, new BaseShopThorLifecycleCallback<WeiShopDetailFilterSearchBean>(this) {
            @Override
            public void onThorSuccessWithLifecycle(ThorStatus thorStatus, WeiShopDetailFilterSearchBean response) {
                // Drops responses for a tab the user has already left. See isCurrentLoadData.
                if (!isCurrentLoadData(paramInput.orderType, paramInput.sortType)) {
                    return;
                }

                loadFilterResultSuccess(response);
                scrollToStartPosition();
                showContent();
                mResultList.onRefreshComplete();
            }

            @Override
            public void onThorFailureWithLifecycle(ThorException e) {
                if (isRefresh) {
                    isRefresh = false;
                }
                // Rolls the page counter back only when no newer request has moved it. Example:
                // page 3 fails while mPage is 3, so mPage becomes 2 and the next pull-up retries
                // page 3. A refresh that set mPage to 1 in the meantime is left alone.
                if (paramInput.page > 1 && mPage == paramInput.page) {
                    mPage--;
                }

                // An empty list shows the error view with the exception. Otherwise the loaded
                // items stay and only a toast appears.
                if (mAdapter == null || mAdapter.getCount() == 0) {
                    showError(e);
                } else {
                    mResultList.onRefreshComplete();
                    ToastManager.appDefaultToast(AppContextHolder.getAppContext(), e.getDescription());
                }
            }
        });
    }

    /**
     * Example: a price-ascending request (4, 1) returns after the user picked price-descending (4,
     * 0). The orders match, but mSortType 0 differs from 1, so the response is dropped. A response
     * for order 4 arriving after a switch to "new" (3) fails on the order check. When mSortType is
     * null, only the order has to match.
     */
    private boolean isCurrentLoadData(int orderType, Integer sortType) {
        return (orderType == mOrderType)
                && (mSortType == null || mSortType.equals(sortType));
    }

    private void scrollToStartPosition() {
        // Runs after every successful page but acts only on the first one after a refresh, and
        // only if items were shown.
        if (isRefresh && mAdapter != null && mAdapter.getContentCount() > 0) {
            mResultList.setSelection(0);
            isRefresh = false;
        }
    }

    private void clearData() {
        // Empties the adapter's list in place, so getTenItemList and the getCount checks see zero
        // items right after a refresh.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * When true, pull-up loads recommendations instead of category pages. It is set once the
     * category returns no more items.
     */
    private boolean loadGuessYouLike = false;

    private void loadFilterResultSuccess(WeiShopDetailFilterSearchBean response) {
        // Share data is taken only from page 1, which keeps the values in step with the current
        // refresh.
        if (mPage == 1 && response != null) {
            mShareUrl = response.h5ShareUrl;
            mShopLogo = response.shopLogo;
        }

        // An empty adapter with no items means the category has nothing at all: a no-data card is
        // added and recommendations start from page 1.
        if ((mAdapter.getCount() == 0 && (response == null || response.itemList == null || response.itemList.size() == 0))) {
            ShopCommodityBean shopCommodityBean = new ShopCommodityBean();
            shopCommodityBean.cardType = ShopCommodityBean.FILTER_NO_DATA;
            List<ShopCommodityBean> list = new ArrayList<>();
            list.add(shopCommodityBean);
            mAdapter.addData(list);
            loadGuessYouLike = true;
            loadGuessYouLikeData(REFRESH_LIST_REQUEST);
        } else if (response == null || response.itemList == null || response.itemList.size() == 0) {
            ShopCommodityBean shopCommodityBean = new ShopCommodityBean();
            shopCommodityBean.cardType = ShopCommodityBean.FILTER_BOTTOM;
            List<ShopCommodityBean> list = new ArrayList<>();
            list.add(shopCommodityBean);
            mAdapter.addData(list);
            loadGuessYouLike = true;
            loadGuessYouLikeData(REFRESH_LIST_REQUEST);
        } else {
            List<WeiShopCommodityBean> list = response.itemList;
            for (int i = 0; i < list.size(); i++) {
                // Each product is set to card type 3 before being added to the adapter.
                list.get(i).cardType = 3;
            }
            mAdapter.addData2(response.itemList);
            // A short first page is topped up at once. Example: page 1 returns 4 items, so page 2
            // is requested. If page 2 is empty, the bottom card and recommendations follow.
            if (mPage == 1 && response.itemList.size() < 6) {
                loadData(LOAD_MORE_REQUEST);
            }
        }
    }

    private void loadGuessYouLikeData(int reqType) {

        // The tab is captured at send time so the callback can drop recommendations for a tab the
        // user has since left.
        final int orderType = mOrderType;
        final Integer sortType = mSortType;

        if (REFRESH_LIST_REQUEST == reqType) {
            guessYouLikePage = 1;
        }

        GuessYouLikeReq guessYouLikeReq = new GuessYouLikeReq();
        guessYouLikeReq.source = "wd_shop_classify_glike";
        guessYouLikeReq.page = guessYouLikePage;
        Map<String, String> params = new HashMap<>();
        params.put("sellerId", shopId);
        // Seeds the recommendations with up to ten product ids already in the list.
        params.put("itemList", getTenItemList(mAdapter));
        guessYouLikeReq.params = params;

        ThorManager.getInstance().getService(WarLockTradeService.class)
                .guessYouLikeNewest(guessYouLikeReq, new ThorCallback<RecommendResp>() {
                    @Override
                    public void onSuccess(ThorStatus thorStatus, RecommendResp recommendResp) {
                        // A tab change after sending makes this response stale, and it is dropped.
                        if (!isCurrentLoadData(orderType, sortType)) {
                            return;
                        }
                        List<RecommendItemModel> list = recommendResp.items;
                        if (list != null && list.size() > 0) {
                            mResultList.onRefreshComplete();
                            List<Object> allList = new ArrayList<>();
                            // The header card is added only in front of the first recommendation
                            // page, and only when the response carries style info.
                            if (guessYouLikePage == 1) {
                                if (recommendResp.styleInfo != null) {
                                    GuessYouLikeHeadBean guessYouLikeHeadBean = new GuessYouLikeHeadBean();
                                    guessYouLikeHeadBean.cardType = ShopCommodityBean.GUESS_YOU_LIKE_HEAD;
                                    guessYouLikeHeadBean.picUrl = recommendResp.styleInfo.titleBackground;
                                    allList.add(guessYouLikeHeadBean);
                                }
                            }

                            allList.addAll(list);
                            mAdapter.addData(recommendHolderFactory.filterUnknownItem(allList));
                        } else {
                            // An empty page pauses automatic preloading. guessYouLikePage is still
                            // raised below.
                            mResultList.pauseAutoLoading();
                        }
                        guessYouLikePage++;
                        showContent();
                    }

                    @Override
                    public void onFailure(ThorException e) {
                        mResultList.onRefreshComplete();
                        showContent();
                        // A failure on the first recommendation page is silent, which leaves the
                        // no-data or bottom card as the last visible entry.
                        if (guessYouLikePage != 1) {
                            ToastManager.appDefaultToast(AppContextHolder.getAppContext(), e.getMessage());
                        }
                    }
                });
    }

    /**
     * Joins, in list order, the itemIds of at most ten products with non-empty ids. Example: a
     * header bean, then products "a", "", "b" gives "a_b". Other entry types and empty ids are
     * skipped, and an empty list gives "".
     */
    private String getTenItemList(RecommendGoodsAdapter adapter) {
        StringBuilder builder = new StringBuilder();
        List<?> objects = adapter.getData();
        int index = 0;
        for (int i = 0; i < objects.size() && index < 10; i++) {
            if (objects.get(i) instanceof WeiShopCommodityBean) {
                WeiShopCommodityBean commodityBean = (WeiShopCommodityBean) objects.get(i);
                if (!TextUtils.isEmpty(commodityBean.itemId)) {
                    if (builder.length() == 0) {
                        builder.append(commodityBean.itemId);
                    } else {
                        builder.append("_");
                        builder.append(commodityBean.itemId);
                    }
                    index++;
                }

            }


        }

        return builder.toString();
    }

    private void showLoading() {
        // The list and the loading view are shown alternately. showLoading, showContent and
        // showError each set both of them.
        mResultList.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        mLoading.showLoading();
    }

    private void showContent() {
        mResultList.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
    }

    private void showError(ThorException thorException) {
        mResultList.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        // A null exception leaves the loading view visible without giving it a new error state.
        if (null == thorException) {
            return;
        }
        mLoading.showError(thorException);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page properties are pushed again on every resume. categoryId is added only when the
        // category and its id are both set.
        HashMap<String, String> utParams = new HashMap<>(2);
        utParams.put(WEI_SHOP_ID, shopId);
        if (this.category != null && category.id != null) {
            utParams.put("categoryId", String.valueOf(this.category.id));
        }
        WDUT.updatePageProperties(utParams);
    }

    @Override
    public void onPullDownToRefresh() {

    }

    @Override
    public void onPullUpToRefresh() {
        // Pulling up continues whichever list is active: recommendations once the category is
        // exhausted, otherwise the next category page.
        if (loadGuessYouLike) {
            loadGuessYouLikeData(LOAD_MORE_REQUEST);
        } else {
            loadData(LOAD_MORE_REQUEST);
        }

    }

    private void reportExposure(int start, int end) {
        // end is inclusive and capped at the adapter's size. Each entry is marked exposed whether
        // or not it is a recommendation type, so it is checked only once, and only recommendation
        // types are committed.
        for (int i = start; i <= end && i < mAdapter.getData().size(); i++) {
            RecommendItemModel recommendItemModel = (RecommendItemModel) mAdapter.getItem(i);
            if (!recommendItemModel.exposed) {
                if (RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendType(recommendItemModel)) {
                    RecommendExposedUtil.commitGuessLike(recommendItemModel, i);
                }
                recommendItemModel.exposed = true;
            }

        }
    }

    private void updateUtTabNameParam() {
        HashMap<String, String> map = new HashMap<>();
        // Keep this mapping in step with getUtType. An order or sort outside these cases still
        // sends an empty map.
        if (mOrderType == 1) {
            map.put("tabName", "all");
        } else if (mOrderType == 3) {
            map.put("tabName", "new");
        } else if (mOrderType == 2) {
            map.put("tabName", "hot");
        } else if (mOrderType == 4 && mSortType != null && mSortType == 1) {
            map.put("tabName", "priceAsc");
        } else if (mOrderType == 4 && mSortType != null && mSortType == 0) {
            map.put("tabName", "priceDsec");
        }
        updateUtParams(map);
    }

    private int getUtType(int orderType, Integer sortType) {
        // Example: price descending (4, 0) gives 14. Any unmatched combination falls back to 10,
        // the same as "all".
        if (orderType == 1) {
            return 10;
        } else if (orderType == 3) {
            return 12;
        } else if (orderType == 2) {
            return 11;
        } else if (orderType == 4 && sortType != null && sortType == 1) {
            return 13;
        } else if (orderType == 4 && sortType != null && sortType == 0) {
            return 14;
        }
        return 10;
    }

    private void updateUtParams(HashMap<String, String> map) {
        WDUT.appendPageProperty(this, map);
    }

    //插件化同步
    @Override
    protected void attachBaseContext(Context newBase) {
        // The presenter supplies the base context that the activity is attached to.
        Context context = mPluginPresenter.createContext(newBase);
        super.attachBaseContext(context);
    }

    @Override
    public void setTheme(int resId) {
        // A theme of 0 from the presenter means no substitute, so the requested resource is kept.
        int theme = mPluginPresenter.getTheme(resId);
        if (theme != 0) {
            resId = theme;
        }
        super.setTheme(resId);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Activity's two-argument form calls the three-argument override with null options, so
        // this path also reaches the presenter and ActivityStore.
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The presenter sees the intent before the activity is started.
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, once the activity is already finishing.
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPluginPresenter.onPause();
    }
}
