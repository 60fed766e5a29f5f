/*
 * Request bean holding a shop id with an offset and a limit for paging; both ints are 0 until set.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

public class ExperienceRequest implements Serializable {

    private String shopId;

    private int offset;

    private int limit;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
