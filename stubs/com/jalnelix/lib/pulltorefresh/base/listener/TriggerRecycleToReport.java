/* Stand-in for the maker's pull-to-refresh library: receives the range of list positions (both ends
 * included) that became visible, for exposure reporting. */
package com.jalnelix.lib.pulltorefresh.base.listener;

public interface TriggerRecycleToReport {

    void triggerReport(int firstPosition, int lastPosition);
}
