/*
 * Wraps the related shops in one list field, result, which is null when the reply holds none.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐店铺列表
 */
public class RelateShopsBean implements Serializable {

    public List<RelateShopBean> result;
}
