package com.jalnelix.android.wdb.shop.model;

import com.jalnelix.android.wdb.business.tool.NumberParser;

import java.io.Serializable;

/**
 * 店铺优惠券
 */
public class CouponInfo implements Serializable {

    /**
     * 优惠券id
     */
    public long id;

    /**
     * "item" 为商品券，其余为店铺券
     */
    public String type;

    /**
     * 0 可领取，其余为 wdb_shop_wei_shop_coupon_status 中的状态
     */
    public int status;

    /**
     * 优惠金额，单位分
     */
    public long reduce;

    /**
     * 满额门槛，单位分
     */
    public long full;

    public String supplyShopId;

    /**
     * 可用商品页，只有商品券有
     */
    public String availableItemH5Url;

    /**
     * Amounts are kept in hundredths, so a reduce of 500 gives "5".
     */
    public String getReduce() {
        return NumberParser.parseDivision(reduce, 100d);
    }

    public String getFull() {
        return NumberParser.parseDivision(full, 100d);
    }
}
