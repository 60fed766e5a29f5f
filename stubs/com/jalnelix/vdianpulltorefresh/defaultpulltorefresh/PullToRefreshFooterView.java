/* Stand-in for the maker's pull-to-refresh views: the footer of a list that loads more, a line of
 * text that says whether tapping loads more (state 0) or a load is running (state 2). */
package com.jalnelix.vdianpulltorefresh.defaultpulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

public class PullToRefreshFooterView {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_LOADING = 2;

    private final TextView view;

    public PullToRefreshFooterView(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF999999);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    public View getView() {
        return view;
    }

    public void setState(int state) {
        view.setText(state == STATE_LOADING ? "正在加载…" : "点击加载更多");
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
