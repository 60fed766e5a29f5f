/*
 * Plain item record with a price, a sold-out value and a boolean that fastjson maps to the JSON
 * key newItem.
 */
package com.jalnelix.android.wdb.shop.model;

import com.alibaba.fastjson.annotation.JSONField;

public class SyveVanProduct {
    public String itemId;
    public String itemMainPic;
    public String itemName;
    public long itemPrice;
    public long itemSoldout;// 0否 1是
    @JSONField(name = "newItem")
    public boolean isNewItem;
}
