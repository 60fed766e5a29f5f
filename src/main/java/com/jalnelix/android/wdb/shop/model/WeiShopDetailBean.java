/*
 * Shop detail payload that groups filter, shop, seller, category, paging, tag and suggestion data,
 * and reports one fixed template type.
 */
package com.jalnelix.android.wdb.shop.model;

import java.util.List;

/**
 * 店铺详情
 */
public class WeiShopDetailBean implements IWeiShopDetailProtocol {
    /**
     * 商品排序和筛选
     */
    public WeiShopDetailListFilterBean filter;
    /**
     * 店铺信息
     */
    public WeiShopDetailInfoBean shop;
    /**
     * 卖家信息
     */
    public WeiShopDetailSellerInfoBean user;
    /**
     * 商品种类信息
     */
    public List<WeiShopDetailProductCategoryBean> categories;

    /**
     * 分页
     */
    public WeiShopOffsetBean offset;

    /**
     * 店铺标签
     */
    public WeiShopTgasBean shopTags;
    /**
     * 标签信息 shopSuggestCategories
     */
    public List<ShopSuggestCategory> shopSuggestCategories;

    /**
     * Returns the same constant for every instance, whatever the fields hold, so all of these
     * details report one template type.
     */
    @Override
    public String getWeiShopTemplateType() {
        return "1000";
    }
}
