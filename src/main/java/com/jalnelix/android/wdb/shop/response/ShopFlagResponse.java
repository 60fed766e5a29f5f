/*
 * Per-shop flags for the current user: collect and follow state, new-customer coupon and points
 * offers, group id and group name, and a URL to the group list. Every boolean reads false when the
 * server leaves it out.
 */
package com.jalnelix.android.wdb.shop.response;

import java.io.Serializable;

public class ShopFlagResponse implements Serializable {

    /**
     * 店铺收藏
     */
    public boolean isCollect;

    /**
     * 店铺收藏并赠送福利包
     */
    public String collectGiftIcon;

    /**
     * 是否首次收藏送优惠券
     */
    public boolean isShopNewCustom;

    /**
     * 店铺关注
     */
    public boolean isFollowShield;

    /**
     * 是否分组 "1" 默认组 ；/随便存
     */
    public String groupId;

    /**
     * 是否收藏红点展示的标志
     */
    public boolean isShopHasNewCustomCoupon;

    /**
     * Has no note; like the other booleans here, it is false unless the server sends true.
     */
    public boolean isSpecialCollect;

    /**
     * 是否收藏后送积分
     */
    public boolean isSyveVanSendPoint;

    /**
     * 收藏分组对应的名称
     */
    public String syveVanGroupName;

    /**
     * 收藏分组列表
     */
    public String shopListForUserUrl;
}
