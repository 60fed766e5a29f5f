/*
 * Stores a mutable integer type id alongside two fixed row-type constants, 1 and 2.
 */
package com.jalnelix.android.wdb.shop.viewholder;

public class BaseShopViewHolder {
    public static final int CATEGORY_GOODS_TYPE = 1;
    public static final int RELATE_SHOPS_TYPE = 2;
    public int typeId;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }


}
