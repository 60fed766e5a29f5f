/*
 * Holds the auto_route inputs: a master shop id, an item id and an optional location.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

/**
 * auto_route 接口的request参数
 */
public class AutoRouteReq implements Serializable {
    /**
     * master shop id
     */
    public long masterShopId;
    public String itemId;
    /**
     * Boxed Double, so both coordinates can stay null when no location is known.
     */
    public Double lng;
    public Double lat;
}
