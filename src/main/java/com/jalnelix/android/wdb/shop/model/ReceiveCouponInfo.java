/*
 * Result of a coupon receive call: the coupon id, the coupon's state and the receive status, set
 * and read through plain accessors. Each value is 0 until set.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;

/**
 * 领取优惠券的返回值。receiveStatus 取 CouponReceiveCenter.STATUE_* 的值。
 */
public class ReceiveCouponInfo implements Serializable {

    private long couponId;

    /**
     * couponState describes the coupon itself and is kept separate from receiveStatus.
     */
    private int couponState;

    private int receiveStatus;

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public int getCouponState() {
        return couponState;
    }

    public void setCouponState(int couponState) {
        this.couponState = couponState;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }
}
