/* Stand-in for the maker's pull-to-refresh views: makes the default footer of a list that loads more. */
package com.jalnelix.vdianpulltorefresh.defaultpulltorefresh;

import android.content.Context;

public class DefaultPullRefreshViewFactory {

    public PullToRefreshFooterView createPullToRefreshFooterView(Context context) {
        return new PullToRefreshFooterView(context);
    }
}
