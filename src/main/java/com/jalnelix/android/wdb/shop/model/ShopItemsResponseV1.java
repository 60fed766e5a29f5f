/*
 * Pairs a boxed systemTime, null until set, with a list of ShopCommodityBeanV1 items.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;
import java.util.List;

public class ShopItemsResponseV1 implements Serializable{
    public Long systemTime;
    public List<ShopCommodityBeanV1> itemList;
}
