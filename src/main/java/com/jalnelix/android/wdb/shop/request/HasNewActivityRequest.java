/*
 * Sends a shop id and a last-viewed activity time. Both are reference types, so either may be left
 * null.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

public class HasNewActivityRequest implements Serializable {
    /**
     * Boxed Long, so a null value stays distinct from a time of zero.
     */
    private Long lastViewActivityTime;
    private String shopId;

    public Long getLastViewActivityTime() {
        return lastViewActivityTime;
    }

    public void setLastViewActivityTime(Long lastViewActivityTime) {
        this.lastViewActivityTime = lastViewActivityTime;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
