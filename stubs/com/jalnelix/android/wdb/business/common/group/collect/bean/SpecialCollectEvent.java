/* Stand-in for the maker's business library: the message value of "shop_special_collect" (a shop's special follow turned on or off). */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

public class SpecialCollectEvent {
    public String shopId;
    public boolean specialCollected;

    public static SpecialCollectEvent obtainSpecialCollectEvent(String shopId, boolean specialCollected) {
        SpecialCollectEvent event = new SpecialCollectEvent();
        event.shopId = shopId;
        event.specialCollected = specialCollected;
        return event;
    }
}
