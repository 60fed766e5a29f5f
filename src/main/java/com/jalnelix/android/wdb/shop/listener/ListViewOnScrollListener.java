/*
 * Forwards list scroll callbacks to a TriggerListToReport and, once scrolling settles, asks it to
 * report which rows are on screen. onScroll records the latest positions. Going idle queues a
 * message on a private HandlerThread, and 500 ms later that thread calls triggerReport with the
 * recorded positions. A new touch scroll removes the pending message. The optional
 * TriggerListToReportWithOutTime gets the same numbers at once on idle.
 */
package com.jalnelix.android.wdb.shop.listener;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.widget.AbsListView;

public class ListViewOnScrollListener implements AbsListView.OnScrollListener {

    private static final int MSG_TRIGGER = 1;
    /**
     * Owns the looper for mHandler, so delayed reports run off the UI thread.
     */
    private HandlerThread timerThread;
    private Handler mHandler;
    private TriggerListToReport triggerListToReport;
    private TriggerListToReportWithOutTime triggerListToReportWithOutTime;

    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;

    public ListViewOnScrollListener(TriggerListToReport triggerListToReport) {
        this.triggerListToReport = triggerListToReport;
        // The thread is started here, so each instance keeps a live thread until destory quits it.
        timerThread = new HandlerThread("spoorThread");
        timerThread.start();
        mHandler = new Handler(timerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_TRIGGER:
                        // Runs on timerThread, so triggerReport is called on that thread and not
                        // on the UI thread.
                        triggerUiToReport();
                        Log.i("TriggerListToReport", "fromTime");
                        break;
                }
            }
        };
    }

    public void setTriggerListToReportWithOutTime(
            TriggerListToReportWithOutTime triggerListToReportWithOutTime) {
        this.triggerListToReportWithOutTime = triggerListToReportWithOutTime;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (triggerListToReport != null) {
            triggerListToReport.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            if (mHandler != null) {
                // Cancels a pending timed report, so the list must stay idle a full 500 ms before
                // triggerReport fires.
                mHandler.removeMessages(MSG_TRIGGER);
                Log.i("TriggerListToReport", "timer_cancel");
            }

        } else if (scrollState == SCROLL_STATE_FLING) {

        } else if (scrollState == SCROLL_STATE_IDLE) {
            // 停止滚动后延时上报
            if (mHandler != null) {
                // For example, if the list goes idle at t=0 and no touch scroll follows, the
                // report runs near t=500 ms.
                mHandler.sendEmptyMessageDelayed(MSG_TRIGGER, 500);
            }
            if (triggerListToReportWithOutTime != null) {
                // Called on the same thread as onScrollStateChanged, with whatever onScroll last
                // stored, with no delay.
                triggerListToReportWithOutTime.triggerReportWithState(firstVisibleItem,
                        visibleItemCount, totalItemCount);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount) {
        if (triggerListToReport != null) {
            triggerListToReport.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Guards the three fields because onScroll writes them while triggerUiToReport reads them
        // on timerThread, so all three are read as one set.
        synchronized (this) {
            this.firstVisibleItem = firstVisibleItem;
            this.visibleItemCount = visibleItemCount;
            this.totalItemCount = totalItemCount;
        }
    }

    public int getFirstVisibleItem() {
        return firstVisibleItem;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    private void triggerUiToReport() {
        final int first;
        final int visible;
        final int total;
        // Copies the three positions under the same lock as onScroll, so one report never mixes
        // values from two scroll events.
        synchronized (this) {
            first = firstVisibleItem;
            visible = visibleItemCount;
            total = totalItemCount;
        }
        if (triggerListToReport != null) {
            triggerListToReport.triggerReport(first, visible, total);
        }

        Log.i("TriggerListToReport", "firstVisibleItem:" + first + "__visibleItemCount:"
                + visible + "__totalItemCount:" + total);
    }

    /**
     * Drops a queued report but keeps the thread, so later idle states can schedule again.
     */
    public void stop() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_TRIGGER);
        }
    }

    public void destory() {
        try {
            // Clearing mHandler first makes later onScrollStateChanged and stop calls skip
            // scheduling. A second call finds timerThread null, and the catch swallows the
            // resulting exception.
            mHandler = null;
            timerThread.quit();
            timerThread = null;
        } catch (Exception e) {
        }
    }

    public interface TriggerListToReport {
        public void onScroll(AbsListView view, final int firstVisibleItem,
                final int visibleItemCount, final int totalItemCount);

        public void onScrollStateChanged(AbsListView view, int scrollState);

        public void triggerReport(int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public interface TriggerListToReportWithOutTime {
        public void triggerReportWithState(int firstVisibleItem, int visibleItemCount,
                int totalItemCount);
    }
}
