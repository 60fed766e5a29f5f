/* Stand-in for the maker's pull-to-refresh library: a frame around a ReportRecycleView. In
 * PULL_FROM_END mode it asks its OnRefreshListener for the next page once a scroll or a jump (not
 * new items alone) shows its last item (or one of the last openPreLoading(n) items), and not again
 * until onAutoLoadingFinish or onRefreshComplete; pauseAutoLoading stops this until the next
 * onRefreshComplete. It also reports the visible item range to a TriggerRecycleToReport when
 * scrolling stops and on callReport. */
package com.jalnelix.lib.pulltorefresh.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.LinearLayoutItemDecoration;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.ScrollRecycleListener;

import java.util.HashSet;
import java.util.Set;

public class WdRecyclerView extends WdPullToRefreshBase<ReportRecycleView> {

    private final ReportRecycleView contentView;
    private final ReportScrollListener scrollListener = new ReportScrollListener();
    private RecyclerView.ItemDecoration defaultDecoration;
    private ScrollRecycleListener scrollRecycleListener;
    private int preLoadCount;
    private boolean loading;
    private boolean paused;
    private int checkedCount;

    public WdRecyclerView(Context context) {
        this(context, null);
    }

    public WdRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new ReportRecycleView(context);
        contentView.setLayoutManager(new LinearLayoutManager(context));
        defaultDecoration = new LinearLayoutItemDecoration(context);
        contentView.addItemDecoration(defaultDecoration);
        contentView.addOnScrollListener(scrollListener);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public ReportRecycleView getContentView() {
        return contentView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        contentView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        contentView.setLayoutManager(layoutManager);
    }

    /** Adds a header above the items of the BaseQuickAdapter that is set. */
    public void addHeaderView(View header) {
        if (contentView.getAdapter() instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter<?>) contentView.getAdapter()).addHeaderView(header);
        }
    }

    public void setDefaultDecoration(RecyclerView.ItemDecoration decoration) {
        removeDefaultItemDecoration();
        defaultDecoration = decoration;
        if (decoration != null) {
            contentView.addItemDecoration(decoration);
        }
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        setDefaultDecoration(decoration);
    }

    public void removeDefaultItemDecoration() {
        if (defaultDecoration != null) {
            contentView.removeItemDecoration(defaultDecoration);
            defaultDecoration = null;
        }
    }

    public int getFirstVisiblePosition() {
        return contentView.getFirstVisiblePosition();
    }

    /** Scrolls so that the item at this adapter position is at the top. */
    public void setSelection(int position) {
        contentView.stopScroll();
        RecyclerView.LayoutManager lm = contentView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else if (lm instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else {
            contentView.scrollToPosition(position);
        }
    }

    public void setOnScrollChangeListener(ScrollRecycleListener listener) {
        this.scrollRecycleListener = listener;
    }

    /** Starts loading the next page once the last visible item is within count items of the end. */
    public void openPreLoading(int count) {
        preLoadCount = count;
    }

    public void requestAutoPullUp() {
        if (mode == Mode.PULL_FROM_END && refreshListener != null && !loading) {
            loading = true;
            refreshListener.onPullUpToRefresh();
        }
    }

    public void onAutoLoadingFinish() {
        loading = false;
    }

    public void onRefreshComplete() {
        loading = false;
        paused = false;
    }

    public void pauseAutoLoading() {
        paused = true;
        loading = false;
    }

    private void checkAutoLoad() {
        RecyclerView.Adapter<?> adapter = contentView.getAdapter();
        if (mode != Mode.PULL_FROM_END || refreshListener == null || loading || paused
                || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int last = contentView.getLastVisiblePosition();
        if (last != RecyclerView.NO_POSITION && last >= adapter.getItemCount() - 1 - preLoadCount) {
            loading = true;
            // Posted: the check runs inside a layout pass, where the adapter must not change.
            post(() -> {
                if (loading && refreshListener != null) {
                    refreshListener.onPullUpToRefresh();
                }
            });
        }
    }

    public void setTriggerRecycleToReportListener(TriggerRecycleToReport listener) {
        setTriggerRecycleToReportListener(listener, 0);
    }

    /** delayMillis: how long the list must rest before its visible range is reported. */
    public void setTriggerRecycleToReportListener(TriggerRecycleToReport listener, int delayMillis) {
        scrollListener.reportListener = listener;
        scrollListener.delayMillis = delayMillis;
    }

    /** Reports the visible range now, or after the layout that pending data changes bring. */
    public void callReport() {
        if (contentView.isLayoutRequested() || contentView.hasPendingAdapterUpdates()) {
            contentView.afterLayout = scrollListener::scheduleReport;
        } else {
            scrollListener.scheduleReport();
        }
    }

    /** Forgets which positions were reported, so they are reported again. */
    public void clearExpouseFilter() {
        scrollListener.reported.clear();
    }

    public ReportScrollListener getOnScrollListener() {
        return scrollListener;
    }

    /** Scroll handling of the content view: page loading, the scroll listener and exposure reports. */
    public class ReportScrollListener extends RecyclerView.OnScrollListener {

        private TriggerRecycleToReport reportListener;
        private int delayMillis;
        private boolean filter = true;
        private final Set<Integer> reported = new HashSet<>();
        private final Runnable report = this::report;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (scrollRecycleListener != null) {
                scrollRecycleListener.onScrollStateChanged(recyclerView, newState);
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scheduleReport();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (scrollRecycleListener != null) {
                scrollRecycleListener.onScroll(recyclerView, dx, dy);
            }
            // A scroll or a jump near the end loads more; the layout that new items bring does not.
            int count = contentView.getAdapter() == null ? 0 : contentView.getAdapter().getItemCount();
            if (dx != 0 || dy != 0 || count == checkedCount) {
                checkAutoLoad();
            }
            checkedCount = count;
        }

        /** Without the filter every report hands on the whole visible range, seen before or not. */
        public void closeExposureFilter() {
            filter = false;
        }

        public void destroyReport() {
            removeCallbacks(report);
            contentView.afterLayout = null;
            reportListener = null;
            reported.clear();
        }

        void scheduleReport() {
            removeCallbacks(report);
            if (delayMillis > 0) {
                postDelayed(report, delayMillis);
            } else {
                report();
            }
        }

        private void report() {
            RecyclerView.Adapter<?> adapter = contentView.getAdapter();
            if (reportListener == null || adapter == null) {
                return;
            }
            int headers = adapter instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?>) adapter).getHeaderLayoutCount() : 0;
            int first = Math.max(contentView.getFirstVisiblePosition() - headers, 0);
            int last = contentView.getLastVisiblePosition() - headers;
            if (last < first) {
                return;
            }
            if (filter) {
                while (first <= last && reported.contains(first)) {
                    first++;
                }
                while (last >= first && reported.contains(last)) {
                    last--;
                }
                if (first > last) {
                    return;
                }
                for (int i = first; i <= last; i++) {
                    reported.add(i);
                }
            }
            reportListener.triggerReport(first, last);
        }
    }
}
