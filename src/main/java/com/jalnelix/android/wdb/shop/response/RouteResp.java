/*
 * Result of a route lookup: a recommended shop id, a recommendation type and, for one of the two
 * calls, a target URL.
 */
package com.jalnelix.android.wdb.shop.response;

import java.io.Serializable;

/**
 * pre_route 和 auto_route 接口的返回值
 */

public class RouteResp implements Serializable {
    /**
     * Outcome codes 1 to 4, which are compared with recommendType.
     */
    public static final int TO_SHOP = 1;
    public static final int TO_GOODS = 2;
    public static final int TO_SHOP_LIST = 3;
    public static final int GET_LOCATION = 4;

    public long recommendShopId;

    public int recommendType;

    /**
     * auto_jump 有，pre_jump 无
     */
    public String targetUrl;
}
