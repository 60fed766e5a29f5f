/*
 * Request bean carrying only the shop id.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

public class CheckToastRequest implements Serializable {

    private String shopId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
