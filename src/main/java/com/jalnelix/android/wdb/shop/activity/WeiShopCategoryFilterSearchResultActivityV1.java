/*
 * Shows one shop category's goods in a two-column list, paged 32 at a time from the shop service,
 * with a header that switches the sort order and the price direction. onCreate reads the shop and
 * category from mParams and intent extras; loadData builds each request from mPage, mOrderType and
 * mSortType, and its callback appends results through loadFilterResultSuccess. When the category
 * is empty or its pages run out, a marker card is added and pull-up switches to recommendation
 * pages, tracked by loadGuessYouLike and guessYouLikePage. Responses for a sort the user has since
 * left are dropped by isCurrentLoadData. Lifecycle, theme and activity-start calls are also
 * forwarded to a PluginPresenter and ActivityStore.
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
import com.jalnelix.android.lib.popmenu.WDBPopMenuHelper.WDBMenu;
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
import com.jalnelix.android.wdb.shop.model.ShopCommodityBeanV1;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailFilterSearchBeanV1;
import com.jalnelix.android.wdb.shop.request.WeiShopDetailFilterSearchRequestV1;
import com.jalnelix.android.wdb.shop.response.CategoryListResponseV1;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorLifecycleCallback;
import com.jalnelix.android.wdb.shop.thor.ShopThorServiceLocator;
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
import shop.util.DensityUtil;
import shop.util.AppContextHolder;
import shop.util.ShoppingCartHelper;

/**
 * onRefresh reloads from the first page, while onPullUpToRefresh drives paging;
 * onPullDownToRefresh does nothing because the list only allows pulling from the end.
 */
public class WeiShopCategoryFilterSearchResultActivityV1 extends DefaultActivity implements LoadingInfoView.RefreshListener, OnRefreshListener {

    /**
     * Value kept in lastClickPosition to mark that the cart icon was the last click; 0 means
     * nothing is pending.
     */
    public static final int SHOP_CART = 1;
    /**
     * Key read from mParams for the shop id; an empty or missing id shows the error view instead
     * of loading.
     */
    public static final String WEI_SHOP_ID = "shopId";
    /**
     * Intent extra holding a serialized CateBean; when present it replaces the category built from
     * mParams.
     */
    public static final String CATEGORY = "category";
    /**
     * Intent extra whose text is put in front of the category name in the recommendation keyword.
     */
    public static final String CATEGORY_ONE_LEVEL_WORD = "category_one_level_word";

    //其他商品分类id
    public static final Long OTHER_GOODS_ID = 0L;

    private TextView mTitle;
    private WdRecyclerView mResultList;
    private ShopSecondLevelCategoryHeaderView headView;
    private LoadingInfoView mLoading;

    private static final int REFRESH_LIST_REQUEST = 1;
    private static final int LOAD_MORE_REQUEST = 2;
    /**
     * Used both as the request limit and to derive the offset, e.g. page 3 gives offset (3 - 1) *
     * 32 = 64.
     */
    private static final int PAGE_SIZE = 32;

    private RecommendGoodsAdapter mAdapterV1;

    /**
     * Built at field initialisation, so it already exists when attachBaseContext and setTheme call
     * it during activity setup.
     */
    PluginPresenter mPluginPresenter = new PluginPresenter(this);

    /**
     * One-based page; raised before a load-more request is sent and lowered again if that request
     * fails.
     */
    private int mPage = 1;

    private int mOrderType = 1;// 综合-1，销量-2，新品-3，价格-4
    /**
     * Stays null until the header reports a direction; loadGuessYouLikeData treats null as 0.
     */
    private Integer mSortType = null;//asc升序1，desc降序0

    private String shopId;
    private CategoryListResponseV1.CateBean category;
    private String categoryOneLevelWord;//分分类的一级页面传递的用户关键字

    /**
     * Recommendation paging, kept apart from mPage; reset to 1 on the first recommendation load
     * and raised after each success.
     */
    private int guessYouLikePage = 1;

    /**
     * Set by a refresh so the next successful response with content scrolls back to the top;
     * cleared there or on failure.
     */
    private boolean isRefresh = false;

    /**
     * Filled from the first page's response and used as the share link; stays null until that page
     * arrives.
     */
    private String mShareUrl;
    private String mShopLogo;
    /**
     * Set to SHOP_CART by a cart click and to 0 by a more-menu click; read when the login status
     * changes.
     */
    int lastClickPosition = 0;

    /**
     * Once true, pull-up asks for more recommendations instead of more category pages; a sort
     * change sets it back to false.
     */
    private boolean loadGuessYouLike = false;

    RecommendHolderFactory recommendHolderFactory = new RecommendHolderFactory();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_shop_detail_filter_search_result);
        // When mParams is null, shopId stays null, so the check further down shows the error view
        // and no request is made.
        if (mParams != null) {
            shopId = (String) mParams.get(WEI_SHOP_ID);
            // category has not been set yet at this point, so a fresh bean is made to receive the
            // id and name from mParams.
            if (category == null) {
                category = new CategoryListResponseV1.CateBean();
            }
            if (mParams.get("categoryId") != null) {
                // The id arrives as text; Long.valueOf throws NumberFormatException if it is not a
                // whole number.
                category.cateId = Long.valueOf((String) mParams.get("categoryId"));
            }
            category.cateName = (String) mParams.get("categoryName");

            // The intent extra wins over the values just read from mParams.
            if (getIntent().getSerializableExtra(CATEGORY) != null) {
                category = (CategoryListResponseV1.CateBean) getIntent().getSerializableExtra(CATEGORY);
            }
            categoryOneLevelWord = getIntent().getStringExtra(CATEGORY_ONE_LEVEL_WORD);

            //ut上报分类参数
            HashMap<String, String> hashMap = new HashMap<>();
            if (category.cateId != null) {
                hashMap.put("categoryId", String.valueOf(category.cateId));
            }
            hashMap.put("categoryName", category.cateName);
            // With the default mOrderType of 1 this reports the tab name "all".
            updateUtTabNameParam();
            updateUtParams(hashMap);

        }
        CommonTitlebar titlebar = findViewById(R.id.titlebar);
        mTitle = titlebar.getCommonTitle();
        mResultList = findViewById(R.id.wdb_search_result_list);
        // Only pulling at the end of the list fires a refresh callback, which is why
        // onPullDownToRefresh is empty.
        mResultList.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
        mResultList.openPreLoading(10);

        headView = findViewById(R.id.head_view);
        // A sort change leaves recommendation mode, re-tags the analytics tab, reloads page 1 and
        // updates the adapter's source code, e.g. price ascending gives 13.
        headView.setCategoryCallback(new ShopSecondLevelCategoryHeaderView.CategoryChangeListener() {
            @Override
            public void onCategoryChanged(int orderType, Integer sortType) {
                mOrderType = orderType;
                mSortType = sortType;
                loadGuessYouLike = false;
                updateUtTabNameParam();
                loadData(REFRESH_LIST_REQUEST);
                mAdapterV1.setSource(getUtType(mOrderType, mSortType));
            }
        });
        mLoading = findViewById(R.id.wdb_loading);
        mResultList.setOnRefreshListener(this);
        mLoading.setRefreshListener(this);

        mAdapterV1 = new RecommendGoodsAdapter();
        mAdapterV1.setSource(getUtType(mOrderType, mSortType));
        mResultList.setAdapter(mAdapterV1);

        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items
        // between columns to fill gaps.
        StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layout.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mResultList.setLayoutManager(layout);
        mResultList.removeDefaultItemDecoration();
        // The list reports the visible position range here, and reportExposureV1 marks and reports
        // the items in it.
        mResultList.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int start, int last) {
                reportExposureV1(start, last);
            }
        });
        mResultList.getOnScrollListener().closeExposureFilter();

        // showError(null) only swaps the list for the loading view without calling its showError,
        // so no request is sent when the shop or category is missing.
        if (TextUtils.isEmpty(shopId) || category == null) {
            showError(null);
        } else {
            mTitle.setText(category.cateName);
            loadData(REFRESH_LIST_REQUEST);
        }
        final ImageView shopCart = new ImageView(this);
        shopCart.setImageResource(R.drawable.wdb_shop_black_shopping_cart);
        // Adds 3 dp of padding on each side of the cart icon.
        shopCart.setPadding(DensityUtil.dip2px(this, 3f), DensityUtil.dip2px(this, 3f),
                DensityUtil.dip2px(this, 3f), DensityUtil.dip2px(this, 3f));
        titlebar.addWidget(CommonTitlebar.Position.Right, shopCart, -2f,
                -1f, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // It lets changeLoginStatusNotify open the cart after a login that this
                        // click started.
                        lastClickPosition = SHOP_CART;
                        // When checkLogin returns false the cart is not opened here;
                        // lastClickPosition stays SHOP_CART for changeLoginStatusNotify.
                        if (!LoginHelper.checkLogin(WeiShopCategoryFilterSearchResultActivityV1.this,
                                null)) {
                            return;
                        }
                        ShoppingCartHelper.showShoppingCart2();
                    }
                });
        final WDBMoreMenu mMoreMenu = new WDBMoreMenu(this);
        mMoreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Every category gets the message, main and feedback entries; the Share entry and
                // its click listener are added only for OTHER_GOODS_ID.
                ArrayList<WDBMenu> menus = WDBPopMenuHelper.buildMenus(new WDBMenu.MenuType[]{
                        WDBMenu.MenuType.MSG,
                        WDBMenu.MenuType.MAIN,
                        WDBMenu.MenuType.FEEDBACK});
                // compareTo is used on the boxed Long, so the null check on cateId must come
                // first.
                if (category != null && category.cateId != null && OTHER_GOODS_ID.compareTo(category.cateId) == 0) {
                    WDBPopMenuHelper.appendMenus(menus, new WDBPopMenuHelper.WDBMenu.MenuType[] {
                            WDBPopMenuHelper.WDBMenu.MenuType.SHARE});
                    WDBPopMenuHelper.showPopMenu(WeiShopCategoryFilterSearchResultActivityV1.this, mMoreMenu, menus, new WDBPopMenuHelper.OnWDBMenuClickListener() {
                        @Override
                        public void onMenuClick(WDBMenu menu) {
                            switch (menu.mMenuType) {
                                case SHARE:
                                    showSharePanel();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else {
                    // Other categories show the menu with no listener of their own here.
                    WDBPopMenuHelper.showPopMenu(WeiShopCategoryFilterSearchResultActivityV1.this, mMoreMenu, menus, null);
                }
                // Clears any pending cart click so a later login does not open the cart.
                lastClickPosition = 0;
            }
        });
        titlebar.addWidget(CommonTitlebar.Position.Right, mMoreMenu, -2f, -1f, null);
    }

    /**
     * Builds one link panel from the category name and the first page's share URL and shop logo,
     * and wraps it in a JSON array for the share manager; before page 1 has loaded, the URL and
     * logo are null.
     */
    private void showSharePanel() {
        ShareDO shareDO = new ShareDO();
        ShareLinkPanelBean panelBean = new ShareLinkPanelBean();
        ShareLinkPanelBean.LinkPanel panel = new ShareLinkPanelBean.LinkPanel();
        panel.content = "这些商品都很好，分享给你看看~";
        panel.url = mShareUrl;
        panel.title = category.cateName;
        panel.scene = "1_2_3_4_5_6";
        panel.imageUrl = mShopLogo;
        panelBean.content = panel;
        panelBean.panelType = 1;
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(panelBean);
        shareDO.panelList = jsonArray;
        shareDO.invokeType = 0;
        WDBShareManager.jumpToSharePanel(WeiShopCategoryFilterSearchResultActivityV1.this, shareDO);
    }

    @Override
    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS nodifyStatus) {
        super.changeLoginStatusNotify(nodifyStatus);
        // Opens the cart only on a login that followed a cart click; logouts and logins after a
        // menu click do nothing here.
        if (LoginStatusNotificationCenter.STATUS.LOGIN_STATUS == nodifyStatus && lastClickPosition == SHOP_CART) {
            ShoppingCartHelper.showShoppingCart2();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPluginPresenter.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Retry from the loading view starts again from page 1.
        loadData(REFRESH_LIST_REQUEST);
    }

    /**
     * REFRESH_LIST_REQUEST clears the list and starts at page 1; any other type fetches the next
     * page. Offline, mPage is left as it is and only the refresh spinner is stopped.
     */
    private void loadData(int loadType) {
        if (!AppContextHolder.isNetworkAvailable(AppContextHolder.getContext())) {
            ToastManager.appDefaultToast(AppUtil.getAppContext(), R.string.wdb_shop_network_disable);
            // The error view is only shown when nothing is in the list; otherwise the current
            // items stay visible with the toast.
            if (mAdapterV1 != null && mAdapterV1.getCount() == 0) {
                showError(null);
            }
            mResultList.onRefreshComplete();
            return;
        }
        if (loadType == REFRESH_LIST_REQUEST) {
            // Shows the loading view, stops any fling, resets to page 1 and empties the adapter
            // before the request goes out.
            showLoading();
            ((ReportRecycleView) mResultList.getContentView()).stopScroll();
            mPage = 1;
            clearData();
            isRefresh = true;
        } else {
            // Raised before sending, so a failed load-more must undo it in the failure callback.
            mPage += 1;
        }
        final WeiShopDetailFilterSearchRequestV1 paramInput = new WeiShopDetailFilterSearchRequestV1();
        paramInput.setShopId(shopId);

        // Without a category id no category is set on the request.
        if (category.cateId != null) {
            paramInput.setCateId(String.valueOf(category.cateId));
        }

        paramInput.setLimit(PAGE_SIZE);
        paramInput.setOffset((mPage - 1) * PAGE_SIZE);
        // Captured so the failure callback can tell whether another request has moved mPage since
        // this one was sent.
        final int requestPage = mPage;
        paramInput.setSortField(getRequestOrderType(mOrderType));
        // The direction is only sent for the price order.
        if (mOrderType == 4) {
            paramInput.setSortType(getRequestSortType(mSortType));
        }

        ShopThorServiceLocator.getShopService().getCateItemList(paramInput,
                new BaseShopThorLifecycleCallback<WeiShopDetailFilterSearchBeanV1>(this) {
                    @Override
                    public void onThorSuccessWithLifecycle(ThorStatus thorStatus, WeiShopDetailFilterSearchBeanV1 result) {
                        // Drops a response whose sort field or direction no longer matches the
                        // header's current choice.
                        if (!isCurrentLoadData(paramInput.getSortField(), paramInput.getSortType())) {
                            return;
                        }
                        // Items are appended before scrolling, so scrollToStartPosition sees the
                        // new content count.
                        loadFilterResultSuccess(result);
                        scrollToStartPosition();
                        showContent();
                        mResultList.onRefreshComplete();
                    }

                    @Override
                    public void onThorFailureWithLifecycle(ThorException error) {
                        if (isRefresh) {
                            isRefresh = false;
                        }
                        // E.g. a failed page 3 while mPage is still 3 sets it back to 2; if a
                        // refresh has reset mPage to 1 meanwhile, it is left alone.
                        if (requestPage > 1 && mPage == requestPage) {
                            mPage = requestPage - 1;
                        }
                        // With items already shown, the list stays and a toast carries the error;
                        // an empty list shows the error view instead.
                        if (mAdapterV1 != null && mAdapterV1.getCount() != 0) {
                            mResultList.onRefreshComplete();
                            ToastManager.appDefaultToast(AppContextHolder.getContext(), error.getDescription());
                        } else {
                            showError(error);
                        }
                    }
                });
    }


    /**
     * Compares the request strings with those made from the current fields; when mSortType is null
     * the direction is not compared.
     */
    private boolean isCurrentLoadData(String newSortField, String newSortType) {
        return newSortField.equals(getRequestOrderType(mOrderType)) && (mSortType == null || newSortType.equals(getRequestSortType(mSortType)));
    }

    /**
     * isRefresh stays set until a success finds content, so a later page can still scroll to the
     * top.
     */
    private void scrollToStartPosition() {
        if (isRefresh) {
            if (mAdapterV1 != null && mAdapterV1.getContentCount() > 0) {
                mResultList.setSelection(0);
                isRefresh = false;
            }
        }
    }

    /**
     * Empties the list returned by getData and notifies the adapter so the old cards disappear at
     * once.
     */
    private void clearData() {
        List<?> data = mAdapterV1.getData();
        data.clear();
        mAdapterV1.notifyDataSetChanged();
    }

    /**
     * 加载商品搜索成功
     */
    private void loadFilterResultSuccess(WeiShopDetailFilterSearchBeanV1 result) {
        // Share URL and logo come only from the first page's response.
        if (mPage == 1 && result != null) {
            mShareUrl = result.h5ShareUrl;
            mShopLogo = result.shopLogo;
        }
        // Three cases: nothing shown and no items adds a no-data card and starts recommendations;
        // items are appended; a later page with no items adds a bottom card and starts
        // recommendations.
        if ((mAdapterV1.getCount() == 0 && (result == null || result.itemList == null || result.itemList.size() == 0))) {
            ShopCommodityBean shopCommodityBean = new ShopCommodityBean();
            shopCommodityBean.cardType = ShopCommodityBeanV1.FILTER_NO_DATA;
            List<Object> shopCommodityBeanList = new ArrayList<>();
            shopCommodityBeanList.add(shopCommodityBean);
            mAdapterV1.addData(shopCommodityBeanList);
            loadGuessYouLike = true;
            loadGuessYouLikeData(1);
        } else if (result != null && result.itemList != null && result.itemList.size() != 0) {
            List<ShopCommodityBeanV1> shopCommodityBeanList = result.itemList;
            for (int i = 0; i < shopCommodityBeanList.size(); i++) {
                shopCommodityBeanList.get(i).cardType = 3;
            }
            mAdapterV1.addData2(shopCommodityBeanList);
            // A short first page pulls the next page straight away, e.g. 4 items fetch page 2, and
            // if that page is empty the bottom card and recommendations follow.
            if (mPage == 1 && result.itemList.size() < 6) {
                loadData(LOAD_MORE_REQUEST);
            }
        } else {
            ShopCommodityBean shopCommodityBean = new ShopCommodityBean();
            shopCommodityBean.cardType = ShopCommodityBeanV1.FILTER_BOTTOM;
            List<Object> shopCommodityBeanList = new ArrayList<>();
            shopCommodityBeanList.add(shopCommodityBean);
            mAdapterV1.addData(shopCommodityBeanList);
            loadGuessYouLike = true;
            loadGuessYouLikeData(1);
        }
    }


    private void loadGuessYouLikeData(final int loadType) {
        // Order and direction are captured when the request is made, so the callback checks the
        // sort that was active then; a null direction becomes 0 ("desc"), which isCurrentLoadData
        // ignores while mSortType is null.
        final int sortType = mSortType == null ? 0 : mSortType;
        final int orderType = mOrderType;
        if (1 == loadType) {
            guessYouLikePage = 1;
        }
        final GuessYouLikeReq req = new GuessYouLikeReq();
        req.source = "wd_shop_classify_glike";
        req.page = guessYouLikePage;
        Map<String, String> params = new HashMap<>();
        params.put("sellerId", shopId);
        // Sends the ids of up to ten goods already shown, joined by "_".
        params.put("itemList", getTenItemList(mAdapterV1));
        // Keyword is the first-level word and category name joined by "_", e.g. "A" and "B" give
        // "A_B"; it is not sent when empty or when the name is "未分类".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(categoryOneLevelWord)) {
            sb.append(categoryOneLevelWord);
        }
        if (category != null && !TextUtils.isEmpty(category.cateName)) {
            if (!TextUtils.isEmpty(sb)) {
                sb.append("_");
            }
            sb.append(category.cateName);
        }
        if (category != null && !TextUtils.isEmpty(sb) && !"未分类".equals(category.cateName)) {
            params.put("keyword", sb.toString());
        }
        req.params = params;
        ThorCallback<RecommendResp> callback = new ThorCallback<RecommendResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, RecommendResp resp) {
                // Drops recommendations that belong to a sort the user has since left.
                if (!isCurrentLoadData(getRequestOrderType(orderType), getRequestSortType(sortType))) {
                    return;
                }
                List itemList = resp.items;
                if (itemList != null && itemList.size() > 0) {
                    mResultList.onRefreshComplete();
                    List<Object> list = new ArrayList<>();
                    // The header card is added only on the first recommendation page and only when
                    // style info came back.
                    if (guessYouLikePage == 1 && resp.styleInfo != null) {
                        GuessYouLikeHeadBean head = new GuessYouLikeHeadBean();
                        head.cardType = ShopCommodityBeanV1.GUESS_YOU_LIKE_HEAD;
                        head.picUrl = resp.styleInfo.titleBackground;
                        list.add(head);
                    }
                    list.addAll(itemList);
                    mAdapterV1.addData(recommendHolderFactory.filterUnknownItem(list));
                } else {
                    // An empty recommendation page stops automatic loading at the end of the list.
                    mResultList.pauseAutoLoading();
                }
                // Raised after every success, even an empty one.
                guessYouLikePage += 1;
                showContent();
            }

            @Override
            public void onFailure(ThorException error) {
                mResultList.onRefreshComplete();
                showContent();
                if (guessYouLikePage != 1) {
                  ToastManager.appDefaultToast(AppContextHolder.getContext(), error.getMessage());
                }
            }
        };
        WarLockTradeService service = ThorManager.getInstance().getService(WarLockTradeService.class);
        service.guessYouLikeNewest(req, callback);
    }

    /**
     * Scans the adapter's items in order and keeps the first ten ShopCommodityBeanV1 with a
     * non-empty itemId, e.g. ids 11, 12 give "11_12"; other cards are skipped and no match gives
     * an empty string.
     */
    private String getTenItemList(RecommendGoodsAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        List<?> data = adapter.getData();
        for (int i = 0, j = 0; i < data.size() && j < 10; i++) {
            Object object = data.get(i);
            if (object instanceof ShopCommodityBeanV1) {
                ShopCommodityBeanV1 commodityBean = (ShopCommodityBeanV1) object;
                if (!TextUtils.isEmpty(commodityBean.itemId)) {
                    if (sb.length() == 0) {
                        sb.append(commodityBean.itemId);
                    } else {
                        sb.append("_").append(commodityBean.itemId);
                    }
                    j++;
                }
            }
        }
        return sb.toString();
    }


    private void showLoading() {
        mResultList.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        mLoading.showLoading();
    }

    private void showContent() {
        mResultList.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
    }

    /**
     * With a null error the loading view is only made visible; whatever it already shows is left
     * as it is.
     */
    private void showError(ThorException error) {
        mResultList.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        if (error == null) {
            return;
        }
        mLoading.showError(error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-sends the shop and category as page properties on each resume; categoryId is left out
        // when unknown.
        HashMap<String, String> map = new HashMap(2);
        map.put("shopId", shopId);
        if (category != null && category.cateId != null) {
            map.put("categoryId", String.valueOf(category.cateId));
        }
        WDUT.appendPageProperty(this, map);
    }

    @Override
    public void onPullUpToRefresh() {
        if (loadGuessYouLike) {
            loadGuessYouLikeData(2);
        } else {
            loadData(LOAD_MORE_REQUEST);
        }
    }

    @Override
    public void onPullDownToRefresh() {

    }

    /**
     * V1上报
     */
    private void reportExposureV1(int first, int end) {
        // Walks the inclusive range first..end, stopping at the end of the adapter's data; each
        // item is reported at most once through its exposed flag, and only recommendation types
        // are committed, with their adapter position.
        while (first <= end && first < mAdapterV1.getData().size()) {
            RecommendItemModel item = (RecommendItemModel) mAdapterV1.getItem(first);
            if (!item.exposed) {
                if (RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendType(item)) {
                    RecommendExposedUtil.commitGuessLike(item, first);
                }
                item.exposed = true;
            }
            first ++;
        }
    }

    /**
     * Maps the order to a tab name; price without a known direction adds no tab name.
     */
    private void updateUtTabNameParam() {
        HashMap<String, String> hashMap = new HashMap<>();
        if (mOrderType == 1) {
            hashMap.put("tabName", "all");
        } else if (mOrderType == 3) {
            hashMap.put("tabName", "new");
        } else if (mOrderType == 2) {
            hashMap.put("tabName", "hot");
        } else if (mOrderType == 4 && mSortType != null && mSortType == 1) {
            hashMap.put("tabName", "priceAsc");
        } else if (mOrderType == 4 && mSortType != null && mSortType == 0) {
            hashMap.put("tabName", "priceDsec");
        }
        updateUtParams(hashMap);
    }

    /**
     * Gives the adapter a source code for the current order; any pair not listed, including price
     * with a null direction, falls back to 10.
     */
    private int getUtType(int orderType, Integer sortType) {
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

    private void updateUtParams(HashMap<String, String> params) {
        WDUT.appendPageProperty(this, params);
    }

    /**
     * 综合-1，销量-2，新品-3，价格-4
     */
    private String getRequestOrderType(int orderType) {
        switch (orderType) {
            case 1:
                return "all";
            case 2:
                return "sold";
            case 3:
                return "new";
            case 4:
                return "price";
        }
        return "all";
    }

    /**
     * 1 gives "asc", 0 gives "desc", and any other value falls back to "asc".
     */
    private String getRequestSortType(int sortType) {
        switch (sortType) {
            case 1:
                return "asc";
            case 0:
                return "desc";
        }
        return "asc";
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The presenter wraps the base context before the activity uses it.
        super.attachBaseContext(mPluginPresenter.createContext(newBase));
    }

    @Override
    public void setTheme(int resid) {
        int newResid;

        // A theme of 0 from the presenter means it has no replacement, so the requested theme is
        // kept.
        if ((newResid = mPluginPresenter.getTheme(resid)) == 0) {
            newResid = resid;
        }

        super.setTheme(newResid);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        mPluginPresenter.startActivityForResult(intent);
        // The start is recorded in ActivityStore after the framework call returns.
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The framework's two-argument form calls the three-argument overload above, so the
        // presenter and ActivityStore still see these starts.
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // Unlike the other start methods, this one records the start before calling the framework.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void finish() {
        super.finish();
        // ActivityStore checks the task after the framework has begun finishing this activity.
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter is told after the framework's own pause has run.
        mPluginPresenter.onPause();
    }
}
