/*
 * Shows a shop's goods in a staggered grid where each item's cardType picks its row: the
 * time-title type becomes a full-width header showing a time string, type 6 a full-width goods
 * cell, and every other type a one-column goods cell. getDefItemViewType, onCreateDefViewHolder
 * and isFullSpan all read cardType from mData, so the three stay in step. convert binds goods
 * cells with a tracking string derived from the current tabType, which callers set through
 * setTabType.
 */
package com.jalnelix.android.wdb.shop.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.jalnelix.android.wdb.shop.view.ShopProductView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

/**
 * 店铺全部商品的adapter
 */
public class WeiShopCategoryGoodsAdapter extends BaseQuickAdapter<WeiShopCommodityBean> {
    /**
     * These four constants share the numbers of the matching cases in getUtStr, so passing one to
     * setTabType selects that tracking string.
     */
    public static final int TAB_TYPE_PRICE_ASC = 5;
    public static final int TAB_TYPE_PRICE_DESC = 6;
    public static final int TAB_TYPE_ALL = 7;
    public static final int TAB_TYPE_HOT = 8;

    /**
     * Defaults to 0, which getUtStr maps to its first case, so goods bound before any setTabType
     * call use that string.
     */
    private int tabType = 0;

    /**
     * Does not refresh the list; cells already on screen keep the string they were bound with
     * until they are rebound.
     */
    public void setTabType(int tabType) {
        this.tabType = tabType;
    }


    /**
     * Goods cells and time headers are both WeiShopCommodityBean items.
     */
    @Override
    protected void convert(BaseViewHolder helper, WeiShopCommodityBean item, int position) {
        // The holder's class, fixed by the cardType when the holder was created, decides which
        // branch binds the item.
        if (helper instanceof CategoryGoodsViewHolder) {
            // 普通商品item
            CategoryGoodsViewHolder categoryGoodsViewHolder = (CategoryGoodsViewHolder) helper;
            categoryGoodsViewHolder.cellView.bind(item, getUtStr(tabType));
        } else if (helper instanceof CategoryTimeViewHolder) {
            // 专场时间item
            WeiShopCommodityBean weiShopCommodityBean = (WeiShopCommodityBean) item;
            // An empty or null time string clears the holder's previous text.
            if (!TextUtils.isEmpty(weiShopCommodityBean.timeOfString)) {
                CategoryTimeViewHolder categoryTimeViewHolder = (CategoryTimeViewHolder) helper;
                int sIndex = weiShopCommodityBean.timeOfString.indexOf("/");
                Spannable value = new SpannableString(weiShopCommodityBean.timeOfString);
                // With a slash, the doubled span ends one before the slash index: for "10/3" the
                // slash is at 2, so only index 0 is enlarged. Without a slash the whole string is
                // doubled.
                if (sIndex != -1) {
                    value.setSpan(new RelativeSizeSpan(2.0f), 0, sIndex - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    value.setSpan(new RelativeSizeSpan(2.0f), 0, weiShopCommodityBean.timeOfString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                categoryTimeViewHolder.timeView.setText(value, TextView.BufferType.SPANNABLE);
            } else {
                ((CategoryTimeViewHolder) helper).timeView.setText("");
            }
        }
    }

    /**
     * Maps a tab type to the tracking string passed to each goods cell. Values 0 to 8 each have
     * their own string; any other value matches no case and yields the empty string.
     */
    private String getUtStr(int tabType) {
        String utStr = "";
        switch (tabType) {
            case 0:
                utStr = "shop_all_item";
                break;
            case 1:
                utStr = "shop_hot_item";
                break;
            case 2:
                utStr = "shop_new_item";
                break;
            case 3:
                utStr = "shop_tab_new_item";
                break;
            case 4:
                utStr = "shop_tab_all_item&2";
                break;
            case 5:
                utStr = "shop_tab_all_item&4";//price,asc
                break;
            case 6:
                utStr = "shop_tab_all_item&3";//price,desc
                break;
            case 7:
                utStr = "shop_tab_all_item&0";//all
                break;
            case 8:
                utStr = "shop_tab_all_item&1";//hot
                break;
        }
        return utStr;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // TYPE_TIME_TITLE is the time header row. Every other type, including 6, uses the goods
        // cell layout.
        if (viewType == WeiShopCommodityBean.TYPE_TIME_TITLE) {
            return new CategoryTimeViewHolder(getItemView(R.layout.wdb_shop_update_and_discount_group_view, parent));
        } else if (viewType == 6) {
            return new CategoryGoodsViewHolder(getItemView(R.layout.wdb_shop_category_goods_itemview_v1, parent));
        } else {
            return new CategoryGoodsViewHolder(getItemView(R.layout.wdb_shop_category_goods_itemview_v1, parent));
        }
    }

    @Override
    protected boolean isFullSpan(int layoutPosition) {
        // TYPE_TIME_TITLE and 6 span the full width of a staggered grid, and all others take one
        // column. The type is read from the item at that position, so mData must already hold it.
        int type = mData.get(layoutPosition).cardType;
        if (type == WeiShopCommodityBean.TYPE_TIME_TITLE || type == 6) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the raw cardType, so the view type values are exactly the ones onCreateDefViewHolder
     * and isFullSpan test.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).cardType;
    }

    /**
     * Header row holding only the time TextView, looked up once when the holder is created so
     * convert can set text without searching again.
     */
    public static class CategoryTimeViewHolder extends BaseViewHolder {

        public TextView timeView;
        public CategoryTimeViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.wdb_group_title);
        }
    }

    /**
     * Goods row whose ShopProductView is looked up once at creation; convert calls its bind with
     * the item and the tracking string.
     */
    public static class CategoryGoodsViewHolder extends BaseViewHolder {
        public ShopProductView cellView;

        public CategoryGoodsViewHolder(View itemView) {
            super(itemView);
            cellView = itemView.findViewById(R.id.wdb_product_item);
        }
    }


}
