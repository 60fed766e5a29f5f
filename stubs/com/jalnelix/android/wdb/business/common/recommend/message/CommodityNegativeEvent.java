/* Stand-in for the maker's recommend library: the message value of "event_commodity_negative" (the user does not want this recommended item on the screen named by activityString). */
package com.jalnelix.android.wdb.business.common.recommend.message;

public class CommodityNegativeEvent {
    public String activityString;
    public String itemId;

    public CommodityNegativeEvent(String activityString, String itemId) {
        this.activityString = activityString;
        this.itemId = itemId;
    }
}
