/*
 * Response carrying a nested goods list and the server time. ShopDiscountFragment null-checks both
 * and falls back to the device clock when systemTime is missing or not positive.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 获取店铺所有分类的商品信息接口的返回值
 */
public class ShopItemsResponse implements Serializable {

    public ShopCategoryGoods shopItems;
    public Long systemTime;

    public static class ShopCategoryGoods implements Serializable {
        public List<WeiShopCommodityBean> items;
    }

}
