/*
 * Holds one string that fastjson reads from and writes to the JSON key shop_detail_minipath
 * through its JSONField name, with a getter and setter.
 */
package com.jalnelix.android.wdb.shop.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShopShareBean implements Serializable {

    @JSONField(name = "shop_detail_minipath")
    private String shopDetailMinipath;

    public String getShopDetailMinipath() {
        return shopDetailMinipath;
    }

    public void setShopDetailMinipath(String shopDetailMinipath) {
        this.shopDetailMinipath = shopDetailMinipath;
    }

}
