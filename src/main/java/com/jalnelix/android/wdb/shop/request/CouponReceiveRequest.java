/*
 * Coupon receive request with four public string fields. Its couponId is a String, so a caller
 * holding CouponInfo.id (a long) must convert it.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

public class CouponReceiveRequest implements Serializable {

    /**
     * 优惠券Id
     */
    public String couponId;

    /**
     * 优惠券类型，"item" 为商品券，其余为店铺券
     */
    public String couponType;

    /**
     * 店铺Id
     */
    public String retailShopId;

    /**
     * 供货店铺Id
     */
    public String supplyShopId;
}
