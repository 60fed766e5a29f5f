/*
 * Extends RecommendItemModel only with distinct int constants numbered 1 to 14, which the
 * subclasses here assign to the inherited cardType.
 */
package com.jalnelix.android.wdb.shop.model;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;

import java.io.Serializable;

public class ShopCommodityBean extends RecommendItemModel implements Serializable {
    /**
     * ShopCommodityBeanV1 and WeiShopCommodityBean pick TYPE_NEW_GOODS in their no-argument
     * constructors and TYPE_TIME_TITLE when given only a time string.
     */
    public static final int TYPE_TIME_GOODS = 1;
    public static final int TYPE_TIME_DISCOUNT = 2;
    public static final int TYPE_NEW_GOODS = 3;
    public static final int TYPE_OTHER_TITLE = 4;
    public static final int TYPE_OTHER_ITEM = 5;
    public static final int TYPE_SINGLE_ITEM = 6; // 一级搜索item
    public static final int FILTER_BOTTOM = 7; // 无更多
    public static final int FILTER_NO_DATA = 8; // 无更多
    public static final int GUESS_YOU_LIKE_HEAD = 9; // 猜你喜欢导流
    public static final int GUESS_YOU_LIKE_ITEM = 10; // 猜你喜欢
    public static final int SEARCH_BOTTOM = 11; // 仅限于二级搜索展示新店
    public static final int SEARCH_NO_DATA = 12; // 二级搜索暖心文案
    public static final int SEARCH_ITEM = 13; //二级搜索的时候，一样展示商品
    public static final int TYPE_TIME_TITLE = 14; // 上新需求 时间分类
}
