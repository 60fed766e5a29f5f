/*
 * A recommended shop group: its id, name, shop count, userId and a representative shop, all set
 * and read through plain accessors.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;

/**
 * 店铺所在的推荐分组
 */
public class ShopSuggestCategory implements Serializable {

    private String groupId;

    private String groupName;

    /**
     * 分组内的店铺数
     */
    private String shopNum;

    private String userId;

    /**
     * 分组的代表店铺，取它的 shopLogo 作为背景
     */
    private WeiShopDetailInfoBean baseShop;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getShopNum() {
        return shopNum;
    }

    public void setShopNum(String shopNum) {
        this.shopNum = shopNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns null when the reply carries no representative shop, so callers check it before
     * reading its logo.
     */
    public WeiShopDetailInfoBean getBaseShop() {
        return baseShop;
    }

    public void setBaseShop(WeiShopDetailInfoBean baseShop) {
        this.baseShop = baseShop;
    }
}
