/*
 * Binds filter-category beans into ShopCategoryViewHolder rows inflated from the category item
 * layout. The shop id given at construction is handed to each row along with the bean and its
 * position, so every row acts for that one shop.
 */
package com.jalnelix.android.wdb.shop.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailFilterCategoryBean;
import com.jalnelix.android.wdb.shop.viewmodel.ShopCategoryViewHolder;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

/**
 * 点击分类滤传进来的分类列表的adapter
 */
public class WeiShopCategoryAdapter extends BaseQuickAdapter<WeiShopDetailFilterCategoryBean> {
    private String shopId;

    public WeiShopCategoryAdapter(Context context, String shopId) {
        mContext = context;
        this.shopId = shopId;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new ShopCategoryViewHolder(getItemView(R.layout.wdb_shop_category_item_view, parent), mContext);
    }

    /**
     * Holders of any other type are left unbound; onCreateDefViewHolder here only ever creates
     * ShopCategoryViewHolder.
     */
    @Override
    protected void convert(BaseViewHolder helper, WeiShopDetailFilterCategoryBean item, int position) {
        if (helper instanceof ShopCategoryViewHolder) {
            ShopCategoryViewHolder shopCategoryViewHolder = (ShopCategoryViewHolder) helper;
            shopCategoryViewHolder.setData(item, position, shopId);
        }
    }
}
