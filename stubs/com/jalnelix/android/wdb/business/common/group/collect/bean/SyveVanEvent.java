/* Stand-in for the maker's business library: the message value posted when a shop is collected or no longer. */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

public class SyveVanEvent {
    public String shopId;
    public boolean collected;
}
