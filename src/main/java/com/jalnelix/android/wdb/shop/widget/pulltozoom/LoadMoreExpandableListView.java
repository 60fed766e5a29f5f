/*
 * Extends ExpandableListView with a bottom footer that fetches the next page when the last row
 * comes into view or when the footer is tapped. Three flags decide whether a fetch may start:
 * loadingMore blocks re-entry until resetLoadState or setLoadMoreEnable(false) clears it,
 * loadMoreEnabled gates both scroll and tap, and autoLoad gates only scroll. The view listens to
 * its own scroll events and forwards them first to any listener given through setOnScrollListener.
 * A second footer holding a finished text can be revealed when loading is switched off.
 */
package com.jalnelix.android.wdb.shop.widget.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.vdianpulltorefresh.defaultpulltorefresh.DefaultPullRefreshViewFactory;
import com.jalnelix.vdianpulltorefresh.defaultpulltorefresh.PullToRefreshFooterView;

/**
 * 带有上拉加载更多功能的ExpandableListView
 */
public class LoadMoreExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * True from the moment a fetch starts until resetLoadState or setLoadMoreEnable(false); while
     * true, no further fetch starts.
     */
    private boolean loadingMore;

    /**
     * When true, switching load-more off also reveals the finished text.
     */
    private boolean showLoadFinishFooter = false;

    private boolean loadMoreEnabled = true;
    private boolean autoLoad        = true;

    private PullToRefreshFooterView footerView;
    private TextView loadFinishText;
    private View     loadFinishFooter;

    private AbsListView.OnScrollListener scrollListener;
    private OnLoadMoreListener           loadMoreListener;

    public void setShowLoadFinishFooterView(boolean showLoadFinishFooter) {
        this.showLoadFinishFooter = showLoadFinishFooter;
    }

    public void setLoadFinishFooterText(String text) {
        if (loadFinishText != null) {
            loadFinishText.setText(text);
        }

    }

    /**
     * A tap on the footer acts as a manual retry: it is ignored while loading is disabled or a
     * fetch is running, and otherwise turns autoLoad back on before fetching.
     */
    private View.OnClickListener footerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!loadMoreEnabled || loadingMore) {
                return;
            }
            autoLoad = true;
            triggerLoadMore(LoadMoreExpandableListView.this);
        }
    };

    public LoadMoreExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreExpandableListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        footerView = new DefaultPullRefreshViewFactory().createPullToRefreshFooterView(context);
        loadFinishFooter = LayoutInflater.from(getContext()).inflate(R.layout.wdb_shop_no_more_foot_view, null);
        loadFinishText = loadFinishFooter.findViewById(R.id.tv_foot);
        if (loadFinishFooter != null) {
            // The finished footer is added before the loading footer, so it sits above it; neither
            // footer can be selected.
            addFooterView(loadFinishFooter, null, false);
            loadFinishText.setVisibility(GONE);
        }
        if (footerView != null) {
            addFooterView(footerView.getView(), null, false);
            // Bottom padding from a dimension resource leaves room below the loading footer.
            int paddingH = getResources().getDimensionPixelSize(R.dimen.wdb_shop_detail_loading_height);
            footerView.getView().setPadding(0, 0, 0, paddingH);
            footerView.getView().setOnClickListener(footerClickListener);
            // Registers through super because this class's setOnScrollListener only stores the
            // listener; the stored listener is then called at the start of each scroll callback.
            super.setOnScrollListener(this);
        }
    }

    /**
     * Stores the caller's listener instead of replacing the view's own, so load-more keeps working
     * alongside it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    /**
     * 设置加载更多数据时的回调
     *
     * @param callBack 加载更多数据时的回调接口
     */
    public void setLoadMoreListener(OnLoadMoreListener callBack) {
        this.loadMoreListener = callBack;
    }

    /**
     * 重置下加载更多的状态（可以重新加载）
     */
    public void resetLoadState() {
        // Does nothing unless a fetch is running; then it puts the footer back to state 0 and
        // allows the next fetch.
        if (footerView != null && loadingMore) {
            footerView.setState(0);
            loadingMore = false;
        }
    }

    /**
     * 控制是否允许"加载更多"
     */
    public void setLoadMoreEnable(boolean enable) {
        // Every effect, the stored flag included, is skipped when there is no loading footer;
        // disabling also ends any fetch in progress.
        if (footerView != null) {
            if (enable) {
                footerView.show();
                footerView.setState(0);

                if (loadFinishFooter != null) {
                    loadFinishText.setVisibility(GONE);
                }
            } else {
                loadingMore = false;
                footerView.setState(0);
                footerView.hide();
                if (showLoadFinishFooter && loadFinishFooter != null) {
                    loadFinishText.setVisibility(VISIBLE);
                }
            }
            loadMoreEnabled = enable;
        }
    }

    /**
     * 控制是否自动加载
     */
    public void setAutoLoad(boolean enable) {
        this.autoLoad = enable;
    }

    public void disableLoadMore() {
        setLoadMoreEnable(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }

        // When scrolling stops with no adapter or no groups, the loading footer is hidden.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (view instanceof ExpandableListView) {
                ExpandableListAdapter adapter = ((ExpandableListView) view).getExpandableListAdapter();
                if (adapter != null && adapter.getGroupCount() == 0) {
                    if (footerView != null) {
                        footerView.hide();
                    }
                } else if (adapter == null) {
                    if (footerView != null) {
                        footerView.hide();
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (view instanceof ExpandableListView) {
            ExpandableListAdapter adapter = ((ExpandableListView) view).getExpandableListAdapter();
            if (adapter != null && adapter.getGroupCount() > 0) {
                // True when the last row, footers included, is on screen: with rows 20 to 29
                // visible out of 30, 20 + 10 = 30.
                boolean loadNextPage = firstVisibleItem + visibleItemCount == totalItemCount;
                // A fetch starts only when groups exist, no fetch is running, and both
                // loadMoreEnabled and autoLoad are set.
                if (loadNextPage && footerView != null && !loadingMore && loadMoreEnabled && autoLoad) {
                    triggerLoadMore(view);
                }
            }
        }
    }

    /**
     * Shows the footer in its loading state and marks a fetch as running without calling the
     * listener, for a fetch the owner starts itself. It does nothing if a fetch is already running
     * or loading is disabled.
     */
    public void startLoadingMore() {
        if (null != footerView && !loadingMore && loadMoreEnabled) {
            loadingMore = true;
            footerView.show();
            footerView.setState(2);
        }
    }

    /**
     * loadingMore is set before the listener runs, so scroll callbacks raised during the listener
     * cannot start a second fetch.
     */
    private void triggerLoadMore(AbsListView view) {
        if (null != footerView && !loadingMore && loadMoreEnabled) {
            loadingMore = true;
            footerView.show();
            footerView.setState(2);

            if (loadMoreListener != null) {
                loadMoreListener.loadMoreData(view);
            }
        }
    }

    public interface OnLoadMoreListener {

        /**
         * 当被加载更多的数据时的回调
         */
        void loadMoreData(AbsListView view);
    }
}
