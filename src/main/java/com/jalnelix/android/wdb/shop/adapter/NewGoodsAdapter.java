/*
 * Grid adapter for newly listed goods that binds every item exactly as its parent category-goods
 * adapter does, adding no behaviour of its own.
 */
package com.jalnelix.android.wdb.shop.adapter;

import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

/**
 * 上新adapter
 */
public class NewGoodsAdapter extends WeiShopCategoryGoodsAdapter {

    @Override
    protected void convert(BaseViewHolder helper, WeiShopCommodityBean item, int position) {
        super.convert(helper, item, position);
    }
}
