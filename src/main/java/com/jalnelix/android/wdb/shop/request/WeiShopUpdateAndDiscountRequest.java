package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

/**
 * maxTime is the paging cursor. Boxed, so it stays null on the first page.
 */
public class WeiShopUpdateAndDiscountRequest implements Serializable {

    private String shopId;

    private Long maxTime;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public Long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(Long maxTime) {
        this.maxTime = maxTime;
    }
}
