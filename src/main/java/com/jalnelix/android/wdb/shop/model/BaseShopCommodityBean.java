/*
 * Defines integer codes 0 to 13 for the kinds of rows in a shop commodity list, and the class is
 * marked deprecated. The single type field holds one such code.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;

/**
 * 店铺商品列表一级分类数据类型
 */
@Deprecated
public class BaseShopCommodityBean implements Serializable {

    /**
     * 窗口看看：“好货抢先购”标题
     */
    public static final int TYPE_TIME_TITLE = 0;
    /**
     * 窗口看看：“好货抢先购”商品item
     */
    public static final int TYPE_TIME_GOODS = 1;
    /**
     * 窗口看看：“限时折扣”商品item
     */
    public static final int TYPE_TIME_DISCOUNT = 2;
    /**
     * 窗口看看：“店铺新品”标题
     */
    public static final int TYPE_NEW_GOODS = 3;
    /**
     * 窗口看看：“全部商品/热销榜/新品/精选”标题
     */
    public static final int TYPE_OTHER_TITLE = 4;
    /**
     * 窗口看看：“全部商品/热销榜/新品/精选”商品item
     */
    public static final int TYPE_OTHER_ITEM = 5;
    /**
     * 窗口看看：单个item，无标题
     */
    public static final int TYPE_SINGLE_ITEM = 6;

    /**
     * 搜索栏部
     */
    public static final int FILTER_BOTTOM = 7;

    /**
     * 无搜索结果
     */
    public static final int FILTER_NO_DATA = 8;

    /**
     * 猜你喜欢头
     */
    public static final int GUESS_YOU_LIKE_HEAD = 9;
    /**
     * 猜你喜欢商品
     */
    public static final int GUESS_YOU_LIKE_ITEM = 10;

    /**
     * 搜索栏底部
     */
    public static final int SEARCH_BOTTOM = 11;

    /**
     * 搜索无结果
     */
    public static final int SEARCH_NO_DATA = 12;

    /**
     * 搜索到的商品
     */
    public static final int SEARCH_ITEM = 13;

    /**
     * New instances default to 3 unless the field is assigned, and nothing here checks that a
     * value lies within 0 to 13.
     */
    public int type = TYPE_NEW_GOODS;
}
