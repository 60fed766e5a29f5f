/*
 * Request bean holding a shop id and a page number, which is 0 until set.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

public class AllVideoListRequest implements Serializable {

    private String shopId;

    private int page;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
