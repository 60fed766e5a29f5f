/*
 * Shows a flat list of products two per row in a list view: row r shows product 2r in its left
 * cell and product 2r+1 in its right cell, so the row count is half the product count rounded up.
 * appendDatas adds to the end of the list and clearDatas empties it, and both make the list
 * redraw. getItem gives only the left product of a row.
 */
package com.jalnelix.android.wdb.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.jalnelix.android.wdb.shop.view.ShopProductView;

import java.util.ArrayList;
import java.util.List;

public class WeiShopDetailFilterSearchResultAdapter extends BaseAdapter {
    /**
     * Flat list in arrival order. Row r reads indexes 2r and 2r+1, so appending never moves
     * products that are already shown.
     */
    private List<WeiShopCommodityBean> products = new ArrayList<>();
    private Context context;

    public WeiShopDetailFilterSearchResultAdapter(Context context) {
        this.context = context;
    }

    public void appendDatas(List<WeiShopCommodityBean> products) {
        // Null or empty input returns before notifyDataSetChanged, so the list is not redrawn.
        if (products == null || products.size() <= 0){
            return;
        }
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    public void clearDatas(){
        if (products != null){
            products.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (products != null){
            int size = products.size();
            // Ceiling of size / 2. For example, 5 products gives 2 + 1 = 3 rows, and the last row
            // has only a left product.
            return size % 2 == 0 ? size / 2 : (size / 2) + 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's left product, or null when 2 * position is past the end. The right
        // product of a row can't be reached through this method.
        return products != null && position * 2 < products.size() ? products.get(position * 2) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so ids follow rows and not products.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row view is inflated; a recycled one brings back its holder from the tag, so
        // the findViewById lookups run once per view.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.wdb_shop_detail_product_layout, null);
            holder = new ViewHolder();
            holder.leftProductView = convertView.findViewById(R.id.wdb_left_product_item);
            holder.rightProductView = convertView.findViewById(R.id.wdb_right_product_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShopProductView leftProductView = holder.leftProductView;
        ShopProductView rightProductView = holder.rightProductView;

        // For example, row 2 shows indexes 4 and 5.
        int leftIndex = position * 2;
        int rightIndex = (position * 2) + 1;

        if (products != null){
            // 左侧
            if (leftIndex < products.size()) {
                WeiShopCommodityBean product = products.get(leftIndex);
                // A null entry in the list hides its cell instead of passing null to setData.
                if (product != null && leftProductView != null) {
                    leftProductView.setVisibility(View.VISIBLE);
                    leftProductView.setData(product);
                } else {
                    if (leftProductView != null) {
                        leftProductView.setVisibility(View.INVISIBLE);
                    }
                }
            } else{
                if (leftProductView != null){
                    // INVISIBLE keeps the cell's space in the row while hiding data that a
                    // recycled view may still show.
                    leftProductView.setVisibility(View.INVISIBLE);
                }
            }

            // 右侧
            if (rightIndex < products.size()){
                WeiShopCommodityBean product = products.get(rightIndex);
                if (product != null && rightProductView != null) {
                    rightProductView.setVisibility(View.VISIBLE);
                    rightProductView.setData(product);
                } else{
                    if (rightProductView != null){
                        rightProductView.setVisibility(View.INVISIBLE);
                    }
                }
            } else{
                // This runs on the last row when the product count is odd, for example index 5 of
                // 5 products.
                if (rightProductView != null){
                    rightProductView.setVisibility(View.INVISIBLE);
                }
            }
        }

        return convertView;
    }

    public static class ViewHolder{
        public ShopProductView leftProductView;
        public ShopProductView rightProductView;
    }
}
