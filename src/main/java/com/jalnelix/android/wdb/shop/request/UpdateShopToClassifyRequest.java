/*
 * Serializable request that moves a shop from one group to another, with remark and source fields.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

public class UpdateShopToClassifyRequest implements Serializable {
    private static final long serialVersionUID = 7760793051519322490L;
    /**
     * 新分类ID
     */
    public String groupId = "0";
    /**
     * 店铺ID
     */
    public String shopId;
    /**
     * 老的分类ID
     */
    public String originalGroupId;
    /**
     * 备注
     */
    public String remark;

    public String adsk;

    public String actionId;

    /**
     * Prints only groupId, shopId, originalGroupId and remark; adsk and actionId are left out of
     * the text.
     */
    @Override
    public String toString() {
        return "UpdateShopToClassifyRequest{" +
                "groupId='" + groupId + '\'' +
                ", shopId='" + shopId + '\'' +
                ", originalGroupId='" + originalGroupId + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
