/*
 * Feeds a plain list of filter categories into a list view, one text row per category showing its
 * name. The constructor copies the given beans into the adapter's own list, so later additions or
 * removals in the caller's list do not reach it, and no method replaces the data afterwards.
 * getView reuses a recycled row through the ViewHolder stored as its tag.
 */
package com.jalnelix.android.wdb.shop.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailFilterCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class WeiShopDetailFilterCategoryAdapter extends BaseAdapter {

    private List<WeiShopDetailFilterCategoryBean> filters = new ArrayList<>();

    public WeiShopDetailFilterCategoryAdapter(List<WeiShopDetailFilterCategoryBean> filters) {

        this.filters.addAll(filters);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return filters != null ? filters.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return filters != null && position < filters.size() ? filters.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * A recycled row already carries the ViewHolder set when it was inflated, so only new rows pay
     * for inflation and the view lookup; new rows are inflated with the application context.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getAppContext(), R.layout.wdb_shop_detail_filter_category_item, null);

            holder = new ViewHolder();
            holder.categoryName = convertView.findViewById(R.id.wdb_category_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TextView categoryName = holder.categoryName;
        if (position < filters.size()) {
            WeiShopDetailFilterCategoryBean category = filters.get(position);
            categoryName.setText(category.name);
        }

        return convertView;
    }

    public static final class ViewHolder {

        public TextView categoryName;
    }

}
