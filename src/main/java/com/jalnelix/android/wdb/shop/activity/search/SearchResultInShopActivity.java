/*
 * Shows a shop's product search results in a two-column staggered grid. Results come from the shop
 * search service in pages of 32, and once a search page comes back empty the list switches to
 * paged "guess you like" recommendations. A full reload bumps mCurLoadDataIndex, and every
 * callback compares the value it captured so that responses from superseded loads are dropped.
 * Pull-up is routed by loadGuessYouLike. Scroll events hide or show the title bar, toggle the
 * back-to-top button and report item exposure. The plugin presenter and ActivityStore are hooked
 * into context, theme, lifecycle and activity starts.
 */
package com.jalnelix.android.wdb.shop.activity.search;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.recommend.model.request.GuessYouLikeReq;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.business.common.recommend.thor.WarLockTradeService;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendExposedUtil;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendHolderFactory;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.GuessYouLikeHeadBean;
import com.jalnelix.android.wdb.shop.model.SearchItemDO;
import com.jalnelix.android.wdb.shop.model.ShopCommodityBean;
import com.jalnelix.android.wdb.shop.request.ItemInShopResult;
import com.jalnelix.android.wdb.shop.request.ReqItemInShopParam;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorLifecycleCallback;
import com.jalnelix.android.wdb.shop.thor.ShopThorServiceLocator;
import com.jalnelix.android.wdb.shop.util.ShopUTUtil;
import com.jalnelix.android.wdb.shop.view.ShopSecondLevelCategoryHeaderView;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.ScrollRecycleListener;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.adapter.SearchResultAdapter;
import shop.util.AppContextHolder;
import shop.util.DensityUtil;
import shop.util.ExposureTracker;

/**
 * 店铺内商品搜索结果页
 */
public class SearchResultInShopActivity extends DefaultActivity implements View.OnClickListener, LoadingInfoView.RefreshListener, OnRefreshListener {

    /**
     * Passed to loadSearchData: REFRESH resets paging, clears the list and shows the loading view,
     * while LOAD_MORE only advances the page.
     */
    private static final int MESSAGE_LOAD_REFRESH = 0;
    private static final int MESSAGE_LOAD_MORE = 1;
    /**
     * Created by a field initializer, so it already exists when attachBaseContext calls
     * createContext, which runs before onCreate.
     */
    PluginPresenter mPluginPresenter = new PluginPresenter(this);
    private WdRecyclerView mListView;
    private SearchResultAdapter mAdapter;
    private LoadingInfoView mLoadingView;

    private ImageButton upBtn;
    private RelativeLayout mTitle;
    /**
     * Current title state; showTitle animates only when a request changes it, and
     * scrollContentPosition uses it to pick how to return to the top.
     */
    private boolean isHideTitle = false;
    /**
     * Zero-based search page; the request offset is mSearchItemsPage * PAGE_SIZE.
     */
    private int mSearchItemsPage = 0;
    /**
     * One-based recommendation page, reset to 1 by a REFRESH-type recommendation load and
     * incremented after each successful response.
     */
    private int guessYouLikePage = 1;
    /**
     * Set once a search page comes back empty; from then on pull-up loads recommendations instead
     * of search results, until the next full reload clears it.
     */
    private boolean loadGuessYouLike = false;
    private String mShopId;
    /**
     * Tab index from the category header, from 1 to 4, translated into the server sort id by
     * getRequestOrderType.
     */
    private int mOrderType = 1;//排序类型
    /**
     * Only read when mOrderType is 4, where it picks the asc/desc order.
     */
    private Integer mSortType = null;//升序 降序
    //标题栏的高度
    private int mTitleHeight = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 50);
    /**
     * Load generation: incremented on each full reload and captured by callbacks, which return
     * early if it has changed since their request was sent.
     */
    private int mCurLoadDataIndex = 0; //加载数据的标志位
    private TextView mKeywords;//关键词
    private ShopSecondLevelCategoryHeaderView mCategoryLabelLayout;
    private ValueAnimator showAndHideTitleAnim;
    /**
     * Drops recommendation items it cannot render before they reach the adapter.
     */
    private RecommendHolderFactory recommendHolderFactory = new RecommendHolderFactory();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_shop_search_product_in_shop_activity);
        findViews();
        setOnClickListener();

        //传入商铺ID
        mShopId = getIntent().getStringExtra("shopId");
        // A tab change stores the new tab and direction, then reloads from page 0.
        mCategoryLabelLayout.setCategoryCallback(new ShopSecondLevelCategoryHeaderView.CategoryChangeListener() {
            @Override
            public void onCategoryChanged(int indexItem, Integer orderType) {
                mOrderType = indexItem;
                mSortType = orderType;
                loadSearchData(MESSAGE_LOAD_REFRESH);
            }
        });

        mLoadingView.setRefreshListener(this);
        mListView.setOnRefreshListener(this);
        mKeywords.setText(getKeyword());
        mAdapter = new SearchResultAdapter(this);
        // The adapter gets the keyword as set from the launching intent.
        mAdapter.setKeyWord(mKeywords.getText().toString());
        mListView.getContentView().setClipToPadding(false);
        // Leaves 94dp of padding above the first row; with clip-to-padding off, items scroll
        // through that band instead of being cut off at it.
        mListView.getContentView().setPadding(0, DensityUtil.dip2px(this, 94), 0, 0);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollChangeListener(new ScrollRecycleListener() {
            // Scroll distance accumulated in one direction; it restarts at each drag start and on
            // each direction change.
            int totalY = 0;

            @Override
            public void onScrollStateChanged(ViewGroup recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    totalY = 0;
                }
            }

            @Override
            public void onScroll(ViewGroup recyclerView, int dx, int dy) {
                // Estimated absolute scroll offset built from cached item heights (see getScroll).
                int scroll = getScroll((ReportRecycleView) recyclerView);
                if (mLastY != 0.0f) {
                    // A negative product means the new delta has the opposite sign to the running
                    // total, e.g. totalY 30 and delta -5, so the total restarts from the new
                    // direction.
                    if (totalY * (scroll - mLastY) < 0.0f) {
                        totalY = 0;
                    }
                    totalY = (int) (totalY + (scroll - mLastY));
                }
                // The back-to-top button appears only after scrolling more than one screen height.
                if (scroll > AppUtil.getScreenHeight(SearchResultInShopActivity.this)) {
                    upBtn.setVisibility(View.VISIBLE);
                } else {
                    upBtn.setVisibility(View.GONE);
                }
                mLastY = scroll;
            }
        });

        mListView.getContentView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only per-event moves larger than 20px count: a faster move down hides the title,
                // a faster move up shows it, and slower moves leave it unchanged.
                if (dy > SLIDING_DISTANCE) {
                    showTitle(false);
                } else if (dy < -SLIDING_DISTANCE) {
                    showTitle(true);
                }
            }
        });
        // Reports the visible adapter range; reportExposure skips items already marked exposed, so
        // each item is reported at most once per load.
        mListView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int firstPos, int lastpos) {
                reportExposure(ShopUTUtil.UTConstant.EVENT_ID_ITEM_EXPOSURE, firstPos, lastpos);
            }
        });
        mListView.getOnScrollListener().closeExposureFilter();

        // One-shot listener: after the first layout it posts a return to the top and then
        // unregisters itself so that later layout changes do not scroll again.
        mListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mListView.getContentView().smoothScrollBy(0, 2000);
                        mListView.setSelection(0);
                    }
                });
                mListView.removeOnLayoutChangeListener(this);
            }
        });
        // Two vertical columns; GAP_HANDLING_NONE keeps items from being moved between spans to
        // fill gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mListView.setLayoutManager(layoutManager);
        mListView.removeDefaultItemDecoration();

        // First load of page 0 with the default sort.
        loadSearchData(MESSAGE_LOAD_REFRESH);
    }

    private String getKeyword() {
        return getIntent().getStringExtra("keyword");
    }

    /**
     * A new search on the existing instance goes back to the "all" tab and default sort, shows the
     * new keyword, then does a full reload (0 is MESSAGE_LOAD_REFRESH).
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mCategoryLabelLayout.selectAllTab();
        resetCategoryInfo();
        mKeywords.setText(intent.getStringExtra("keyword"));
        loadSearchData(0);
    }

    /**
     * Same values as the field initializers, i.e. the first tab with no sort direction.
     */
    private void resetCategoryInfo() {
        mOrderType = 1;
        mSortType = null;
    }

    /**
     * 显示和隐藏title
     *
     * @param isShow true 显示，false 隐藏
     */
    private void showTitle(boolean isShow) {
        // The title moves by exactly the toolbar height between fully shown (margin 0) and fully
        // hidden.
        final int MOVE_DISTANCE = getResources().getDimensionPixelOffset(R.dimen.wdb_shop_toolbar_height);
        // Requests that arrive during a running animation are dropped, not queued.
        if (showAndHideTitleAnim != null && showAndHideTitleAnim.isRunning()) {
            return;
        }
        // Acts only on a real change: show while hidden or hide while shown; repeated requests
        // return early.
        if (isShow && isHideTitle) {
            isHideTitle = false;
        } else if (!isShow && !isHideTitle) {
            isHideTitle = true;
        } else {
            return;
        }
        int startValue = 0;
        int endValue = 0;
        if (isShow) {
            startValue = -MOVE_DISTANCE;
            endValue = 0;
        } else {
            startValue = 0;
            endValue = -MOVE_DISTANCE;
        }
        // Animates the top margin over 100ms; with a 150px toolbar, hiding goes from 0 to -150 and
        // showing goes from -150 to 0.
        showAndHideTitleAnim = ValueAnimator.ofFloat(startValue, endValue);
        showAndHideTitleAnim.setDuration(100);
        showAndHideTitleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                // The cast relies on the title's parent being a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
                layoutParams.setMargins(0, (int) ratio, 0, 0);
                mTitle.setLayoutParams(layoutParams);
            }
        });
        showAndHideTitleAnim.start();
    }


    /**
     * Estimates the list's scroll offset by caching the height of whichever item is first visible,
     * keyed by its position, and adding the cached heights of all earlier positions to scrollY.
     * Positions never seen as the first child add nothing, so a jump produces an underestimate.
     * Example: cached heights {0: 300, 1: 280}, first visible position 2 and scrollY 0 give 580.
     */
    private int getScroll(ReportRecycleView view) {
        if (listViewItemHeights == null) {
            listViewItemHeights = new HashMap<>(1);
        }
        View firstChild = view.getChildAt(0);
        // An empty list reports offset 0.
        if (firstChild == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();

        int firstChildHeight = firstChild.getHeight();

        listViewItemHeights.put(firstVisiblePosition, firstChildHeight);
        int height = view.getScrollY();
        for (int i = 0; i < view.getFirstVisiblePosition(); ++i) {
            if (null != listViewItemHeights.get(i)) {
                height += listViewItemHeights.get(i);
            }
        }

        return height;
    }

    /**
     * Adapter position mapped to the last measured height of that item while it was the first
     * child.
     */
    private HashMap<Integer, Integer> listViewItemHeights;
    /**
     * Previous getScroll result; 0 is treated as having no previous sample, so no delta is added.
     */
    private float mLastY;

    private void findViews() {
        mLoadingView = findViewById(R.id.loadinginfoview);
        mListView = findViewById(R.id.listview);
        // Only pull-up is enabled, which is why onPullDownToRefresh is empty.
        mListView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
        upBtn = findViewById(R.id.wdb_up_btn);
        mTitle = findViewById(R.id.title);
        // Replaces the 50dp default with the height declared on the title's layout params.
        mTitleHeight = mTitle.getLayoutParams().height;
        mKeywords = findViewById(R.id.search_keywords);
        mCategoryLabelLayout = findViewById(R.id.category_label_layout);
    }

    private void setOnClickListener() {
        findViewById(R.id.back).setOnClickListener(mBackListener);
        findViewById(R.id.ll_search_bar).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        upBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WDUT.commitClickEvent("SS_backtop");
                if (mListView != null) {
                    // Smooth scroll first; if the list is still not at the top 100ms later,
                    // setSelection jumps there.
                    mListView.getContentView().smoothScrollToPosition(0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mListView.getFirstVisiblePosition() > 0) {
                                mListView.requestFocusFromTouch();
                                mListView.setSelection(0);
                            }
                        }
                    }, 100);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the search bar and the clear button reopen the in-shop search page: the bar passes
        // the current keyword and the clear button passes an empty one. shopId is attached only
        // when it is non-empty.
        int id = v.getId();
        if (id == R.id.ll_search_bar) {
            Bundle bundle = new Bundle();
            bundle.putString("keyword", mKeywords.getText().toString());
            if(!TextUtils.isEmpty(mShopId)){
                bundle.putString("shopId", mShopId);
            }
            WDBRoute.searchGoodsInShop(SearchResultInShopActivity.this, bundle);
        } else if (id == R.id.search_x) {
            Bundle bundle = new Bundle();
            bundle.putString("keyword", "");
            if(!TextUtils.isEmpty(mShopId)){
                bundle.putString("shopId", mShopId);
            }
            WDBRoute.searchGoodsInShop(SearchResultInShopActivity.this, bundle);
        }
    }

    private void loadSearchData(final int messageType) {
        //加载数据前，重置页面状态，数据
        if (messageType == MESSAGE_LOAD_REFRESH) {
            // A new generation makes every in-flight search or recommendation callback from
            // earlier loads return without touching the list.
            mCurLoadDataIndex++;
            showLoading();
            mSearchItemsPage = 0;
            loadGuessYouLike = false;
            clearData();
            scrollContentPosition();
        }else {
            // The page is advanced before the request is sent.
            mSearchItemsPage++;
        }
        //在闭包中使用局部变量，判断回调是否属于当前这次加载
        final int localLoadDataIndex = mCurLoadDataIndex;
        // 加载宝贝
        final ReqItemInShopParam req = new ReqItemInShopParam();
        req.setShopId(mShopId);
        req.setKey(mKeywords.getText().toString());
        req.setSortId(getRequestOrderType(mOrderType));
        // Tab 4 sends the user-chosen direction, tabs 2 and 3 always send "desc", and tab 1 sends
        // no sort order.
        if (mOrderType == 4) {
            req.setSortOrder(getRequestSortType(mSortType));
        } else if (mOrderType == 2 || mOrderType == 3) {
            req.setSortOrder("desc");
        }
        // Example: page 2 asks for offset 64 and limit 32.
        req.setOffset(mSearchItemsPage * PAGE_SIZE);
        req.setLimit(PAGE_SIZE);
        ShopThorServiceLocator.getShopService().searchItemList(req, new BaseShopThorLifecycleCallback<ItemInShopResult>(this) {
            @Override
            public void onThorSuccessWithLifecycle(ThorStatus thorStatus, ItemInShopResult result) {
                //只有请求序列跟当前的数据加载序列一致，该数据才是此时所需要的数据
                if (localLoadDataIndex != mCurLoadDataIndex) {
                    return;
                }
                // 搜索--没有数据的，展示猜你喜欢
                if (result == null || result.getItemList() == null || result.getItemList().size() == 0) {
                    if (messageType == MESSAGE_LOAD_REFRESH) {
                        ShopCommodityBean commodityBean = new ShopCommodityBean();
                        // The no-data card is appended when the first page is empty and the
                        // bottom card when a later page is empty. In both cases further pull-ups switch to
                        // guess-you-like until the next refresh.
                        commodityBean.cardType = ShopCommodityBean.SEARCH_NO_DATA;
                        mAdapter.add(mAdapter.getData().size(), commodityBean);
                        loadGuessYouLike = true;
                        // The generation passed here equals localLoadDataIndex, because the check
                        // above has already passed.
                        loadGuessYouLikeData(MESSAGE_LOAD_REFRESH, mCurLoadDataIndex);

                    } else {
                        ShopCommodityBean commodityBean = new ShopCommodityBean();
                        commodityBean.cardType = ShopCommodityBean.SEARCH_BOTTOM;
                        mAdapter.add(mAdapter.getData().size(), commodityBean);
                        loadGuessYouLike = true;
                        loadGuessYouLikeData(MESSAGE_LOAD_REFRESH, mCurLoadDataIndex);
                    }

                } else {
                    //如果第一页加载出来的数据小于6条，那么直接加载下一页
                    if (mSearchItemsPage == 0 && result.getItemList().size() < 6) {
                        loadSearchData(MESSAGE_LOAD_MORE);
                    } else {
                        showContent();
                    }
                    List<SearchItemDO> list = result.getItemList();
                    for (int i = 0; i < list.size(); i++) {
                        SearchItemDO item = list.get(i);
                        // Tagging items as SEARCH_ITEM is what getTenItemList and reportExposure
                        // use to recognise search results.
                        item.cardType = ShopCommodityBean.SEARCH_ITEM;
                    }
                    mAdapter.addData2(list);
                }
                // Ends the pull-up indicator on every success path that passes the generation
                // check.
                mListView.onRefreshComplete();
            }

            @Override
            public void onThorFailureWithLifecycle(ThorException e) {
                if (localLoadDataIndex != mCurLoadDataIndex) {
                    return;
                }
                // A failed full reload replaces the list with the error view and stops
                // auto-loading; a failed page load keeps the shown items and shows a toast.
                if (messageType == MESSAGE_LOAD_REFRESH) {
                    showError(e);
                    mListView.pauseAutoLoading();
                } else if (messageType == MESSAGE_LOAD_MORE) {
                    mListView.onRefreshComplete();
                    ToastManager.appDefaultToast(AppContextHolder.getAppContext(), e.getDescription());
                }

            }
        });

    }

    /**
     * Items per search request; it sets both the limit and the offset step.
     */
    private static final int PAGE_SIZE = 32;

    /**
     * 控制标题和内容view的位置
     */
    private void scrollContentPosition() {
        // Stopping any running fling first keeps it from undoing the reposition.
        mListView.getContentView().stopScroll();
        // When the title is hidden, item 0 is placed with its top mTitleHeight pixels above the
        // list top; otherwise the list returns to the top the same way as after the first layout.
        if (isHideTitle) {
            ((StaggeredGridLayoutManager) mListView.getContentView().getLayoutManager()).scrollToPositionWithOffset(0, -mTitleHeight);
        } else {
            mListView.getContentView().smoothScrollBy(0, 2000);
            mListView.setSelection(0);
        }
    }

    /**
     * Empties the adapter's own backing list in place, then triggers a full rebind.
     */
    private void clearData() {
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A REFRESH-type call restarts at page 1, while LOAD_MORE uses the current page. curGuessIndex
     * is the generation captured by the caller, and callbacks from an older generation are
     * ignored.
     */
    private void loadGuessYouLikeData(int messageType, final int curGuessIndex) {
        if (messageType == MESSAGE_LOAD_REFRESH) {
            guessYouLikePage = 1;
        }
        GuessYouLikeReq req = new GuessYouLikeReq();
        req.source = "wd_shop_search_glike";
        req.page = guessYouLikePage;
        Map<String, Object> map = new HashMap<>();
        map.put("sellerId", mShopId);
        // Up to ten ids of search results already shown, joined by underscores.
        map.put("itemList", getTenItemList(mAdapter));
        map.put("searchWords", mKeywords.getText().toString());
        map.put("keyword", mKeywords.getText().toString());
        req.params = map;
        WarLockTradeService service = ThorManager.getInstance().getService(WarLockTradeService.class);
        service.guessYouLikeNewest(req, new ThorCallback<RecommendResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, RecommendResp result) {
                if (mCurLoadDataIndex != curGuessIndex) {
                    return;
                }
                List<RecommendItemModel> itemList = result.items;
                // A non-empty page ends the pull-up indicator. The head card is added only on page
                // 1 and only when styleInfo is present, and unknown item types are filtered out
                // before the items are appended.
                if (itemList != null && itemList.size() > 0) {
                    mListView.onRefreshComplete();
                    List<RecommendItemModel> list = new ArrayList<>();
                    if (guessYouLikePage == 1 && result.styleInfo != null) {
                        GuessYouLikeHeadBean headBean = new GuessYouLikeHeadBean();
                        headBean.cardType = ShopCommodityBean.GUESS_YOU_LIKE_HEAD;
                        headBean.picUrl = result.styleInfo.titleBackground;
                        list.add(headBean);
                    }
                    list.addAll(itemList);
                    mAdapter.addData(recommendHolderFactory.filterUnknownItem(list));
                } else {
                    // An empty page stops auto-loading because there are no more recommendations.
                    mListView.pauseAutoLoading();
                }
                // The page advances even after an empty response.
                guessYouLikePage++;
                showContent();
            }

            @Override
            public void onFailure(ThorException e) {
                if (mCurLoadDataIndex != curGuessIndex) {
                    return;
                }
                // Failure keeps the list visible, ends the indicator and shows the error text as a
                // toast.
                mListView.onRefreshComplete();
                showContent();
                ToastManager.appDefaultToast(AppContextHolder.getAppContext(), e.getDescription());
            }
        });
    }

    /**
     * Scans the adapter data in order and takes search-result items that have a non-empty image,
     * stopping after 10. Their ids are joined with "_", so ids a, b and c give "a_b_c"; if no item
     * qualifies, the result is an empty string.
     */
    private String getTenItemList(SearchResultAdapter mAdapter) {
        int count = 0;
        StringBuilder builder = new StringBuilder();
        List<RecommendItemModel> list = mAdapter.getData();
        for (int i = 0; i < list.size() && count < 10; i++) {
            if (ShopCommodityBean.SEARCH_ITEM == list.get(i).cardType) {
                SearchItemDO item = (SearchItemDO) list.get(i);
                if (!TextUtils.isEmpty(item.getItemImg())) {
                    if (builder.length() == 0) {
                        builder.append(item.getItemId());
                    } else {
                        builder.append("_");
                        builder.append(item.getItemId());
                    }
                    count++;
                }
            }
        }
        return builder.toString();
    }

    /**
     * Full reload from page 0, discarding the current results.
     */
    @Override
    public void onRefresh() {
        loadSearchData(MESSAGE_LOAD_REFRESH);
    }

    /**
     * Never triggered in PULL_FROM_END mode.
     */
    @Override
    public void onPullDownToRefresh() {

    }

    @Override
    public void onPullUpToRefresh() {
        // Pull-up continues the recommendation pages once the search results have run out, and the
        // search pages before that.
        if (loadGuessYouLike) {
            loadGuessYouLikeData(MESSAGE_LOAD_MORE, mCurLoadDataIndex);
        } else {
            loadSearchData(MESSAGE_LOAD_MORE);
        }
    }

    /**
     * The loading view and the list are never both visible: each of these three methods sets one
     * of them visible and the other gone.
     */
    private void showLoading() {
        mListView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showLoading();
    }

    private void showContent() {
        mListView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showError(ThorException e) {
        mListView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);

        // Code -1 uses the loading view's default error display; any other code adds the
        // no-search-result image.
        if (e.getCode() == -1) {
            mLoadingView.showError(e);
        } else {
            mLoadingView.showError(e, R.drawable.wdb_shop_no_search_result);
        }
    }


    /**
     * Walks from firstPos to lastPos, stopping at the end of the adapter data: for a range of 3 to
     * 6 and a size of 5, only items 3 and 4 are visited. Search results report their item id and
     * keyword, and recommendation items go through RecommendExposedUtil. Every visited item is
     * then marked exposed, including cards of neither type, so none of them is visited again.
     */
    private void reportExposure(int eventId, int firstPos, int lastPos) {
        String keywords = getKeyword();
        while (firstPos <= lastPos && firstPos < mAdapter.getData().size()) {
            RecommendItemModel itemModel = mAdapter.getItem(firstPos);
            if (itemModel.exposed) {
                firstPos++;
                continue;
            }
            if (ShopCommodityBean.SEARCH_ITEM == itemModel.cardType) {
                SearchItemDO bean = (SearchItemDO) itemModel;
                HashMap<String, String> valueMap = new HashMap<String, String>(2);
                valueMap.put("itemId", bean.getItemId());
                valueMap.put("keyWord", keywords);
                ExposureTracker.commitExposure(eventId, valueMap);
            } else if (RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendType(itemModel)) {
                RecommendExposedUtil.commitGuessLike(itemModel, firstPos);
            }
            itemModel.exposed = true;
            firstPos++;
        }
    }

    /**
     * Pixel threshold for a single onScrolled delta before the title reacts.
     */
    private static final int SLIDING_DISTANCE = 20;

    /**
     * Maps header tab to server sort id: 1→0, 2→1, 3→3, 4→2; any other value falls back to 0.
     */
    private int getRequestOrderType(int selectCategory) {
        switch (selectCategory) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 3;
            case 4:
                return 2;
        }
        return 0;
    }

    /**
     * 1 gives "asc" and 0 gives "desc"; every other value gives "asc".
     */
    private String getRequestSortType(int selectCategory) {
        if (selectCategory == 1) {
            return "asc";
        } else if (selectCategory == 0) {
            return "desc";
        } else {
            return "asc";
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(mPluginPresenter.createContext(newBase));
    }

    @Override
    public void finish() {
        // ActivityStore is notified only after the framework has finished the activity.
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    public void setTheme(int resid) {
        // The presenter may substitute a theme; a return of 0 means no substitute, so the
        // requested theme is kept.
        int newResId = mPluginPresenter.getTheme(resid);
        if (newResId == 0) {
            newResId = resid;
        }
        super.setTheme(newResId);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        // Each override on this path records the start of a next activity with ActivityStore.
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The presenter sees the intent before the framework starts the activity.
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    protected void onPause() {
        // The presenter is notified after the framework's pause handling.
        super.onPause();
        mPluginPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // The presenter is notified after the framework's destroy handling.
        super.onDestroy();
        mPluginPresenter.onDestroy();
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // The start is recorded before the framework decides whether a start is needed.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
