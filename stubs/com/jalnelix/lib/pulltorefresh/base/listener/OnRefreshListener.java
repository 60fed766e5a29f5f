/* Stand-in for the maker's pull-to-refresh library: told when the list asks for a refresh or for its next page. */
package com.jalnelix.lib.pulltorefresh.base.listener;

public interface OnRefreshListener {

    void onPullDownToRefresh();

    void onPullUpToRefresh();
}
