/*
 * Returns the buyer's coupon status as one int.
 */
package com.jalnelix.android.wdb.shop.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FetchCouponResponse implements Serializable {

    @JSONField(name = "buyer_coupon_status")
    public int buyerCouponStatus;
}
