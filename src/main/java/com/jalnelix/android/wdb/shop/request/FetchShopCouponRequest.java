/*
 * Parameters for fetching a shop coupon; fastjson writes shopId and retailId under snake_case
 * keys.
 */
package com.jalnelix.android.wdb.shop.request;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FetchShopCouponRequest implements Serializable {

    /**
     * 优惠券Id
     */
    public String couponId;

    /**
     * 店铺Id
     */
    @JSONField(name="shop_id")
    public String shopId;

    @JSONField(name="retail_id")
    public String retailId;

    /**
     * Preset so that callers need not set it.
     */
    public String type = "shop-app";
}
