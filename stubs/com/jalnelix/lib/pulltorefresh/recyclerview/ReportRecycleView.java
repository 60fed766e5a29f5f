/* Stand-in for the maker's pull-to-refresh library: the RecyclerView inside a WdRecyclerView, which
 * knows its visible range and can run a task after its next layout. */
package com.jalnelix.lib.pulltorefresh.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ReportRecycleView extends RecyclerView {

    Runnable afterLayout;

    public ReportRecycleView(Context context) {
        super(context);
    }

    public int getFirstVisiblePosition() {
        return visiblePosition(true);
    }

    int getLastVisiblePosition() {
        return visiblePosition(false);
    }

    private int visiblePosition(boolean first) {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            return first ? llm.findFirstVisibleItemPosition() : llm.findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) lm;
            int[] spans = first ? sglm.findFirstVisibleItemPositions(null) : sglm.findLastVisibleItemPositions(null);
            int result = NO_POSITION;
            for (int p : spans) {
                if (p != NO_POSITION && (result == NO_POSITION || (first ? p < result : p > result))) {
                    result = p;
                }
            }
            return result;
        }
        int count = getChildCount();
        return count == 0 ? NO_POSITION : getChildAdapterPosition(getChildAt(first ? 0 : count - 1));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Runnable task = afterLayout;
        afterLayout = null;
        if (task != null) {
            task.run();
        }
    }
}
