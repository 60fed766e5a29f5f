package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表/商品分类关键字
 */
public class WeiShopDetailListFilterBean implements Serializable {
    /**
     * 店铺商品种类
     */
    public List<WeiShopDetailFilterCategoryBean> categories;
}
