/*
 * Shared string keys: the tab id route parameter and the first collect-guide flag.
 */
package com.jalnelix.android.wdb.shop.util;

public class ShopConstant {
    /**
     * 路由参数相关常量
     */
    public static final String SHOP_ROUTE_TAB_ID = "tabId";

    /**
     * 店铺收藏首次引导相关常量
     */
    public static final String SHOP_COLLECT_FIRST_GUIDE = "syveVanFirstGuide";
}
