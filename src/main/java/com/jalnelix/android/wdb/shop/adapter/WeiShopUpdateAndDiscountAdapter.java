/*
 * Shows products in an expandable list of groups. Each group header shows the group's name, and
 * each child row shows two of its products side by side. mergeGroup takes a batch of groups: a
 * group equal to one already held (by equals and hashCode) has its products appended to the held
 * group's list, and any other group is added as new. The whole group list is then sorted by its
 * natural order. Child counts and child views read each held group's commodities list directly,
 * and groupMap stores that same list object, so products appended through the map show up in the
 * rows.
 */
package com.jalnelix.android.wdb.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.jalnelix.android.wdb.shop.model.WeiShopUpdateAndDiscountGroup;
import com.jalnelix.android.wdb.shop.view.WeiShopProductCellView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiShopUpdateAndDiscountAdapter extends BaseExpandableListAdapter {

    /**
     * Display order of the groups. It is re-sorted on every merge, so a group's position can
     * change between merges.
     */
    private List<WeiShopUpdateAndDiscountGroup> groups = new ArrayList<>();
    /**
     * Maps each held group to the same list object as its commodities field. An incoming group
     * that equals a held one finds the held group's list here.
     */
    private Map<WeiShopUpdateAndDiscountGroup, List<WeiShopCommodityBean>> groupMap = new HashMap<>();
    private Context context;
    private int screenWidth;

    public WeiShopUpdateAndDiscountAdapter(Context context) {
        this.context = context;

        screenWidth = AppUtil.getScreenWidth(context);
    }

    /**
     * Raw product count of a group, unlike getChildrenCount, which counts rows of two.
     */
    private int getChildCount(int groupPosition) {
        if (groups != null && groupPosition < groups.size()) {
            WeiShopUpdateAndDiscountGroup group = groups.get(groupPosition);
            List<WeiShopCommodityBean> groupItems = group.commodities;
            if (groupItems != null) {
                return groupItems.size();
            }
        }
        return 0;
    }

    public void mergeGroup(List<WeiShopUpdateAndDiscountGroup> groups){
        // A null or empty batch returns without sorting or redrawing.
        if (groups == null || groups.size() <= 0){
            return;
        }
        List<WeiShopUpdateAndDiscountGroup> newGroupToBeAdd = new ArrayList<>();
        for (WeiShopUpdateAndDiscountGroup group: groups){
            // For a matched group, only its products are kept. The incoming group object itself
            // isn't stored, so its other fields don't replace the held group's.
            if (groupMap.containsKey(group)){
                List<WeiShopCommodityBean> products = groupMap.get(group);
                products.addAll(group.commodities);
            } else{
                groupMap.put(group, group.commodities);
                newGroupToBeAdd.add(group);
            }
        }
        if (newGroupToBeAdd.size() > 0){
            this.groups.addAll(newGroupToBeAdd);
        }
        // Sorting uses the group type's compareTo, and runs after new groups are appended so that
        // they take their ordered place.
        Collections.sort(this.groups);
        notifyDataSetChanged();
    }

    public void clear(){
        // Both structures are cleared together so that a later merge can't append to a group that
        // is no longer shown.
        groups.clear();
        groupMap.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groups != null && groupPosition < groups.size()){
            WeiShopUpdateAndDiscountGroup group = groups.get(groupPosition);
            List<WeiShopCommodityBean> groupItems = group.commodities;
            if (groupItems != null){
                int size = groupItems.size();
                // Rows of two, rounded up. For example, 7 products gives 3 + 1 = 4 rows, and the
                // last row has only a left product.
                return size % 2 == 0 ? size / 2 : (size / 2) + 1;
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups != null && groupPosition < groups.size() ? groups.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groups != null){
            WeiShopUpdateAndDiscountGroup group = groups.get(groupPosition);
            List<WeiShopCommodityBean> groupItems = group.commodities;
            // Returns the left product of the child row, or null when 2 * childPosition is past
            // the end of the group's products.
            if (groupItems != null && childPosition * 2 < groupItems.size()){
                return groupItems.get(childPosition * 2);
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is built from positions. For example, group 0 child 1 and group 1 child 0 both
        // give 2, so ids are not unique across groups, in line with hasStableIds returning false.
        return (groupPosition + 1L) * (childPosition + 1);
    }

    @Override
    public boolean hasStableIds() {
        // Positions shift whenever a merge re-sorts the groups, so position-based ids don't follow
        // the same item.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A header view is inflated only when none is recycled; a recycled one keeps its holder in
        // the tag.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.wdb_shop_update_and_discount_group_view, null);
            holder = new GroupViewHolder();
            holder.timeTitle = convertView.findViewById(R.id.wdb_group_title);
            convertView.setTag(holder);
        } else{
            holder = (GroupViewHolder) convertView.getTag();
        }

        TextView mCategoryTitle = holder.timeTitle;

        // An out-of-range position or a null group leaves the title text unchanged.
        if (groupPosition < groups.size()){
            WeiShopUpdateAndDiscountGroup group = groups.get(groupPosition);
            if (group != null){
                mCategoryTitle.setText(group.groupName);
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;
        if (convertView == null){
            convertView = View.inflate(context, R.layout.wdb_shop_wei_shop_update_and_discount_list_item, null);
            holder = new ChildViewHolder();
            holder.leftProductView = convertView.findViewById(R.id.wdb_left_product_item);
            holder.rightProductView = convertView.findViewById(R.id.wdb_right_product_item);
            convertView.setTag(holder);
        } else{
            holder = (ChildViewHolder) convertView.getTag();
        }

        WeiShopProductCellView leftProductView = holder.leftProductView;
        WeiShopProductCellView rightProductView = holder.rightProductView;

        // For example, child row 3 shows products 6 and 7 of its group.
        int leftIndex = childPosition * 2;
        int rightIndex = (childPosition * 2) + 1;

        if (groupPosition < groups.size()){
            WeiShopUpdateAndDiscountGroup weiShopUpdateAndDiscountGroup = groups.get(groupPosition);

            if (weiShopUpdateAndDiscountGroup != null){
                List<WeiShopCommodityBean> items = weiShopUpdateAndDiscountGroup.commodities;
                if (items != null){
                    // 左侧
                    if (leftIndex < items.size()) {
                        WeiShopCommodityBean product = items.get(leftIndex);
                        // A null product hides its cell instead of being passed to setData.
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
                    if (rightIndex < items.size()){
                        WeiShopCommodityBean product = items.get(rightIndex);
                        if (product != null && rightProductView != null) {
                            rightProductView.setVisibility(View.VISIBLE);
                            rightProductView.setData(product);
                        } else{
                            if (rightProductView != null){
                                rightProductView.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else{
                        if (rightProductView != null){
                            rightProductView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows can't be selected as whole list items.
        return false;
    }

    public static class GroupViewHolder{
        /**
         * Shows the group's groupName.
         */
        public TextView timeTitle;
    }

    public static class ChildViewHolder{
        /**
         * Cells for the products at indexes 2c and 2c+1 of child row c.
         */
        public WeiShopProductCellView leftProductView;
        public WeiShopProductCellView rightProductView;
    }
}
