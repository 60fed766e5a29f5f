/*
 * Drives an expandable list for a shop's detail page. Groups 0 up to categories.size() - 1 are
 * product categories, each showing its products two per child row; after them come up to two extra
 * groups without children, related shops if that list is non-empty and suggested categories if
 * that list is non-empty. Category data arrives through mergeCategory, which keeps a map from
 * category bean to its product list, so later pages append to an existing category instead of
 * adding a duplicate group. The page counter is only stored here for callers to read, advance and
 * reset.
 */
package com.jalnelix.android.wdb.shop.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.RelateShopBean;
import com.jalnelix.android.wdb.shop.model.ShopSuggestCategory;
import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailFilterCategoryBean;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailProductCategoryBean;
import com.jalnelix.android.wdb.shop.util.ShopUTUtil;
import com.jalnelix.android.wdb.shop.view.AbsFeedHorizontalScrollTestB;
import com.jalnelix.android.wdb.shop.view.ClassifyShopsView;
import com.jalnelix.android.wdb.shop.view.RelateShopsView;
import com.jalnelix.android.wdb.shop.view.WeiShopProductCellView;
import com.jalnelix.android.wdb.shop.viewholder.BaseShopViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiShopDetailAdapter extends BaseExpandableListAdapter {
    private Context context;

    /**
     * Order of the category groups; only mergeCategory adds to it and only clearCategory empties
     * it.
     */
    private List<WeiShopDetailProductCategoryBean> categories = new ArrayList<>();
    private List<RelateShopBean> relateShops = new ArrayList<>();
    /**
     * Maps each category bean to the very list held in its items field, so appending to a map
     * value also grows the items of the bean in categories, which getChildrenCount and
     * getChildView read. Lookup uses the bean's own equals and hashCode, so those decide when a
     * later bean counts as the same category.
     */
    private Map<WeiShopDetailProductCategoryBean, List<WeiShopCommodityBean>> categoryMap = new HashMap<>();

    private List<ShopSuggestCategory> shopSuggestCategories;
    /**
     * Starts at 1 and returns to 1 through resetPage; within this class only getPage reads it.
     */
    private int page = 1;
    private String shopId;

    public WeiShopDetailAdapter(Context context, String shopId) {
        this.shopId = shopId;
        this.context = context;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getPage() {
        return page;
    }

    public void increasePage() {
        page++;
    }

    public void resetPage() {
        page = 1;
    }

    /**
     * Null or empty input returns early without a refresh. For a known category, the new bean's
     * items are appended to the stored list and the new bean itself is dropped, so its other
     * fields such as name or hasMore are not taken. An unknown category gets a non-null items list
     * and is queued, and queued beans go after all existing groups in input order. Example: stored
     * A with 4 items, then input A with 2 and B with 3, gives A with 6 and a new group B with 3.
     */
    public void mergeCategory(List<WeiShopDetailProductCategoryBean> categories) {
        if (categories == null || categories.size() <= 0) {
            return;
        }
        List<WeiShopDetailProductCategoryBean> newCategoryToBeAdd = new ArrayList<>();
        for (WeiShopDetailProductCategoryBean category : categories) {
            if (categoryMap.containsKey(category)) {
                List<WeiShopCommodityBean> products = categoryMap.get(category);
                if (category.items != null) {
                    products.addAll(category.items);
                }
            } else {
                if (category.items == null) {
                    category.items = new ArrayList<>();
                }
                categoryMap.put(category, category.items);
                newCategoryToBeAdd.add(category);
            }
        }
        if (newCategoryToBeAdd.size() > 0) {
            this.categories.addAll(newCategoryToBeAdd);
        }

        notifyDataSetChanged();
    }

    /**
     * A null list is ignored, so the related-shops group can only be removed by passing an empty
     * list, which getGroupCount then does not count.
     */
    public void setRelateShops(List<RelateShopBean> shops) {
        if (shops != null) {
            this.relateShops = shops;
            notifyDataSetChanged();
        }
    }

    public void setSuggestionCategories(List<ShopSuggestCategory> suggestionCategories) {
        if (suggestionCategories != null) {
            this.shopSuggestCategories = suggestionCategories;
            notifyDataSetChanged();
        }
    }

    /**
     * Empties only the category groups; related shops, suggested categories and the page counter
     * are kept, so the extra groups stay listed.
     */
    public void clearCategory() {
        categories.clear();
        categoryMap.clear();

        notifyDataSetChanged();
    }

    /**
     * Counts category groups plus one for each non-empty extra list. Example: 3 categories with
     * both extra lists filled gives 5 groups, where group 3 shows related shops and group 4 the
     * suggestions with a divider.
     */
    @Override
    public int getGroupCount() {
        if (categories != null) {
            int count = categories.size();
            if (relateShops != null && relateShops.size() > 0) {
                count++;
            }
            if (shopSuggestCategories != null && shopSuggestCategories.size() > 0) {
                count++;
            }
            return count;
        } else {
            return 0;
        }
    }

    /**
     * Category groups have one row per two products, rounded up: 5 products give 5 / 2 + 1 = 3
     * rows, 4 give 2. Extra groups and categories with null items have no rows.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (categories != null && groupPosition < categories.size()) {
            WeiShopDetailProductCategoryBean category = categories.get(groupPosition);
            if (category != null) {
                List<WeiShopCommodityBean> products = category.items;
                if (products != null) {
                    int count = products.size();
                    if (count % 2 == 0) {
                        return count / 2;
                    } else {
                        return count / 2 + 1;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Extra groups return null, since they have no bean in categories.
     */
    @Override
    public Object getGroup(int groupPosition) {
        if (categories != null && groupPosition < categories.size()) {
            return categories.get(groupPosition);
        } else {
            return null;
        }
    }

    /**
     * Returns only the left product of a row, at index childPosition * 2; getChildView reads the
     * right product directly.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (categories != null) {
            WeiShopDetailProductCategoryBean category = categories.get(groupPosition);
            if (category != null) {
                List<WeiShopCommodityBean> products = category.items;
                if (products != null && childPosition * 2 < products.size()) {
                    return products.get(childPosition * 2);
                }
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
        return groupPosition * childPosition;
    }

    /**
     * Returning false tells the list not to rely on the ids from getGroupId and getChildId across
     * data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Each branch inflates a fresh view and ignores convertView, so nothing set on an earlier
     * view, such as a hidden title area or a listener, needs resetting. The layout chosen depends
     * on groupPosition relative to categories.size(), in the same order getGroupCount counts.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (groupPosition < categories.size()) {
            GroupViewHolder groupHolder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.wdb_shop_detail_category_title, null);
            groupHolder.mCategoryTitle = convertView.findViewById(R.id.wdb_product_category_title);
            groupHolder.titleArea = convertView.findViewById(R.id.title_area_hide);

            convertView.setTag(groupHolder);

            TextView mCategoryTitle = groupHolder.mCategoryTitle;
            RelativeLayout titleArea = groupHolder.titleArea;
            final WeiShopDetailProductCategoryBean category = categories.get(groupPosition);
            // Only categories with more products get a clickable title. Id -3 opens the update and
            // discount page with the shop id under "shop_id"; any other id opens the commodity
            // filter with the shop id under "shopId" and the category's id and name in a
            // serialized filter bean under "category". The id must parse as an integer for the
            // click to proceed.
            if (category.hasMore) {
                titleArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Integer.parseInt(category.id) == -3) {
                            //上新ut
                            WDUT.commitClickEvent("shop_new_tab");

                            Map<String, String> params = new HashMap<>(1);
                            params.put("shop_id", shopId);
                            WDBRoute.shopUpdateDiscount(context, params);
                            return;
                        } else {
                            Map<String, String> param = new HashMap<>(1);
                            param.put("cateName", category.name);
                            WDUT.commitClickEvent("shop_cate_tab", param);
                            WeiShopDetailFilterCategoryBean filter = new WeiShopDetailFilterCategoryBean();
                            filter.id = category.id;
                            filter.name = category.name;

                            Map<String, String> params = new HashMap<>(1);
                            params.put("shopId", shopId);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("category", filter);
                            WDBRoute.commodityFilter(AppUtil.getAppContext(), params, null, bundle);
                        }

                    }
                });
            } else {
                titleArea.setOnClickListener(null);
            }
            // A category with no products hides its whole title area; the name is set only when
            // there is something to show.
            if (category == null || category.items == null
                    || category.items.size() == 0) {
                titleArea.setVisibility(View.GONE);
            } else {
                mCategoryTitle.setText(category.name);
            }
        } else if (groupPosition == categories.size()) {
            if (relateShops != null && relateShops.size() > 0) {
                // 本店铺相关店推荐
                convertView = View.inflate(context, R.layout.wdb_shop_relate_shops_gride, null);
                RelateShopsViewHolder holder = new RelateShopsViewHolder();
                holder.shopsView = convertView.findViewById(R.id.relate_shops_grid);

                holder.shopsView.setDatas(relateShops);
                holder.shopsView.openReport(new AbsFeedHorizontalScrollTestB.OnVisibleRangeChangeListener() {
                    @Override
                    public void onVisibleRangeChanged(int sIndex, int eIndex) {
                        if (null == relateShops || relateShops.size() == 0) {
                            return;
                        }
                        HashMap<String, String> args = new HashMap<>(2);

                        // The loop runs only when the whole range fits in the list: with 5 shops,
                        // range 2 to 4 reports shops 2, 3 and 4, while range 2 to 5 reports none.
                        // One map is cleared and refilled for each shop's exposure event.
                        for (int i = sIndex; relateShops.size() > eIndex && i <= eIndex; ++i) {
                            RelateShopBean shop = relateShops.get(i);

                            if (shop != null) {
                                args.clear();
                                args.put("shopId", shop.shopId);
                                args.put("spoor", shop.spoor);
                                ShopUTUtil.commitItemExposure(ShopUTUtil.UTConstant.EVENT_ID_ITEM_EXPOSURE, args);
                            }
                        }
                    }
                });
                convertView.setTag(holder);
            } else if (shopSuggestCategories != null && shopSuggestCategories.size() > 0) {
                // 同类热销店铺推荐
                convertView = View.inflate(context, R.layout.wdb_shop_classify_shops_gride, null);
                ClassifyShopsViewHolder holder = new ClassifyShopsViewHolder();
                holder.classifyShopsView = convertView.findViewById(R.id.classify_shops_grid);
                holder.classifyShopsView.setDatas(shopSuggestCategories);
                holder.divideLine = convertView.findViewById(R.id.divide_line);
                holder.divideLine.setVisibility(View.GONE);
                convertView.setTag(holder);
            }

        } else if (groupPosition == categories.size() + 1) {
            // 同类热销店铺推荐, 分割线显示
            convertView = View.inflate(context, R.layout.wdb_shop_classify_shops_gride, null);
            ClassifyShopsViewHolder holder = new ClassifyShopsViewHolder();
            holder.classifyShopsView = convertView.findViewById(R.id.classify_shops_grid);
            holder.classifyShopsView.setDatas(shopSuggestCategories);
            holder.divideLine = convertView.findViewById(R.id.divide_line);
            holder.divideLine.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        }

        return convertView;
    }

    /**
     * Each category row is inflated fresh and shows products childPosition * 2 and childPosition *
     * 2 + 1. Example: row 2 shows products 4 and 5; with 5 products, index 5 is out of range, so
     * the right cell is made INVISIBLE and keeps its space. Extra groups have no rows, so they
     * fall through and return convertView unchanged.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (groupPosition < categories.size()) {
            convertView = View.inflate(context, R.layout.wdb_shop_detail_product, null);

            ChildViewHolder holder = new ChildViewHolder();
            holder.leftProductView = convertView.findViewById(R.id.wdb_left_product_item);
            holder.rightProductView = convertView.findViewById(R.id.wdb_right_product_item);
            holder.moreProduct = convertView.findViewById(R.id.wdb_has_more_product);
            convertView.setTag(holder);

            WeiShopProductCellView leftProductView = holder.leftProductView;
            WeiShopProductCellView rightProductView = holder.rightProductView;
            Button moreProduct = holder.moreProduct;

            // Both cells get the same source string before any data is set on them.
            holder.leftProductView.setFromSource("SHOP_TYPE");
            holder.rightProductView.setFromSource("SHOP_TYPE");

            int leftIndex = childPosition * 2;
            int rightIndex = childPosition * 2 + 1;
            final WeiShopDetailProductCategoryBean category = categories.get(groupPosition);
            if (category != null) {
                List<WeiShopCommodityBean> products = category.items;
                if (products != null) {
                    if (leftIndex < products.size()) {
                        WeiShopCommodityBean leftProduct = products.get(leftIndex);
                        if (leftProduct != null && leftProductView != null) {
                            if (leftProductView.getVisibility() != View.VISIBLE) {
                                leftProductView.setVisibility(View.VISIBLE);
                            }
                            leftProductView.setData(leftProduct);
                        } else if (leftProductView != null && leftProductView.getVisibility() != View.INVISIBLE) {
                            leftProductView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (leftProductView != null && leftProductView.getVisibility() != View.INVISIBLE) {
                            leftProductView.setVisibility(View.INVISIBLE);
                        }
                    }

                    if (rightIndex < products.size()) {
                        WeiShopCommodityBean rightProduct = products.get(rightIndex);
                        if (rightProduct != null && rightProductView != null) {
                            if (rightProductView.getVisibility() != View.VISIBLE) {
                                rightProductView.setVisibility(View.VISIBLE);
                            }
                            rightProductView.setData(rightProduct);
                        } else if (rightProductView != null && rightProductView.getVisibility() != View.INVISIBLE) {
                            rightProductView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (rightProductView != null && rightProductView.getVisibility() != View.INVISIBLE) {
                            rightProductView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // The more button appears only on the final row of a category whose hasMore is
                // set; its click routes like the title click in getGroupView but reports its own
                // event names.
                if (childPosition + 1 == getChildrenCount(groupPosition) && isLastChild && category.hasMore) {
                    if (moreProduct.getVisibility() != View.VISIBLE) {
                        moreProduct.setVisibility(View.VISIBLE);
                    }
                    moreProduct.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Integer.parseInt(category.id) == -3) {
                                //上新ut
                                WDUT.commitClickEvent("shop_new_more");
                                Map<String, String> params = new HashMap<>(1);
                                params.put("shop_id", shopId);
                                WDBRoute.shopUpdateDiscount(context, params);
                                return;
                            } else {
                                Map<String, String> param = new HashMap<>(1);
                                param.put("cateName", category.name);
                                WDUT.commitClickEvent("shop_cate_more", param);
                                WeiShopDetailFilterCategoryBean filter = new WeiShopDetailFilterCategoryBean();
                                filter.id = category.id;
                                filter.name = category.name;
                                Map<String, String> params = new HashMap<>(1);
                                params.put("shopId", shopId);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("category", filter);
                                WDBRoute.commodityFilter(AppUtil.getAppContext(), params, null, bundle);
                            }
                        }
                    });
                } else {
                    if (moreProduct.getVisibility() != View.GONE) {
                        moreProduct.setVisibility(View.GONE);
                    }
                }
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public static class GroupViewHolder extends BaseShopViewHolder {

        public RelativeLayout titleArea;

        public TextView mCategoryTitle;
    }

    public static class ChildViewHolder{
        public WeiShopProductCellView leftProductView;
        public WeiShopProductCellView rightProductView;
        public Button moreProduct;
    }

    public static class ClassifyShopsViewHolder extends BaseShopViewHolder{
        public ClassifyShopsView classifyShopsView;
        public TextView divideLine;
    }

    public static class RelateShopsViewHolder extends BaseShopViewHolder{
        public RelateShopsView shopsView;
    }

    /**
     * Unlike setSuggestionCategories, this accepts null and does not call notifyDataSetChanged, so
     * the list shows the change only after some later refresh.
     */
    public void setShopSuggestCategories(List<ShopSuggestCategory> shopSuggestCategories) {
        this.shopSuggestCategories = shopSuggestCategories;
    }
}
