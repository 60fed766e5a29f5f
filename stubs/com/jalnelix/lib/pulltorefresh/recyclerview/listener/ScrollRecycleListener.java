/* Stand-in for the maker's pull-to-refresh library: follows the scrolling of a WdRecyclerView's content view. */
package com.jalnelix.lib.pulltorefresh.recyclerview.listener;

import android.view.ViewGroup;

public interface ScrollRecycleListener {

    void onScrollStateChanged(ViewGroup recyclerView, int newState);

    void onScroll(ViewGroup recyclerView, int dx, int dy);
}
