package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

/**
 * pre_route 接口的request参数
 */

public class PreRouteReq implements Serializable {

    /**
     * master shop id
     */
    public long masterShopId;

    /**
     * Same as AutoRouteReq, minus the lng and lat fields.
     */
    public String itemId;
}
