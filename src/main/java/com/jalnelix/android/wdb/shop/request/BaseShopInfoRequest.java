/*
 * Serializable request body holding a shop id and an int field named queryBasicShopInfo. Both
 * fields are public and also reachable through getters and setters.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

/**
 * 请求基类
 */
public class BaseShopInfoRequest implements Serializable {

    /**
     * A fixed UID keeps earlier serialized forms readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 6962053040091508330L;
    public String shopId;
    public int queryBasicShopInfo;

    public int getQueryBasicShopInfo() {
        return queryBasicShopInfo;
    }

    public void setQueryBasicShopInfo(int queryBasicShopInfo) {
        this.queryBasicShopInfo = queryBasicShopInfo;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
