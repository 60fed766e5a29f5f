/*
 * Holds the single shop id parameter for this lookup.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

/**
 * 店铺相似店铺查询
 */

public class ShopSimilarReq implements Serializable {
    public String shopId;
}
