/*
 * Feeds a staggered grid that mixes shop cards and recommendation cards from one list of
 * RecommendItemModel. getDefItemViewType gives each item a view type. Items that the shared
 * RecommendHolderFactory converter recognises get a converted type, and onCreateDefViewHolder and
 * bindItem route those to the factory. All other items use their cardType to pick one of the
 * nested holders. isFullSpan decides per position which cards cover both columns. The constructor
 * registers the adapter with WDMessager so that a negative-feedback event can remove a card by
 * item id, and source chooses the tracking tag passed to product views.
 */
package shop.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.recommend.holder.BaseRecommendViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.message.CommodityNegativeEvent;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendHolderFactory;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.GuessYouLikeHeadBean;
import com.jalnelix.android.wdb.shop.model.ShopCommodityBeanV1;
import com.jalnelix.android.wdb.shop.view.ShopNewProductViewV1;
import com.jalnelix.android.wdb.shop.view.ShopProductViewV1;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.Iterator;
import java.util.List;

/**
 * 猜你喜欢Adapter
 */
public class RecommendGoodsAdapter extends BaseQuickAdapter<RecommendItemModel> {
    /**
     * Builds and binds every recommendation holder; its typeConvert decides which view types it
     * creates.
     */
    private RecommendHolderFactory holderFactory;
    /**
     * Picks the tracking tag through getTrackTag; it stays 0, giving "shop_all_item", until
     * setSource is called.
     */
    private int source;

    public RecommendGoodsAdapter() {
        // The finally block registers with WDMessager even if building the factory or setting the
        // span flag throws, so removeNegativeCommodity still receives its route.
        try{
            source = 0;
            holderFactory = new RecommendHolderFactory();
            // Set together with the isFullSpan override below, which chooses the positions that
            // cover both columns.
            setNeedFullSpanInStaggeredGrid(true);
        }finally {
            WDMessager.getInstance().register(this);
        }
    }

    /**
     * The tag is read in bindItem, so only rows bound after this call use the new source.
     */
    public void setSource(int source) {
        this.source = source;
    }

    /**
     * 猜你喜欢头部
     */
    public static final class GuessLikeHeadHolder extends BaseViewHolder {

        public LinearLayout container;
        public WDImageView titleImage;

        /**
         * The layout's root view must be a LinearLayout, because the constructor casts it to one.
         */
        public GuessLikeHeadHolder(View v) {
            super(v);
            titleImage = itemView.findViewById(R.id.iv_recommend_tilte);
            container = (LinearLayout) v;
        }
    }

    public static class NewProductHolder extends BaseViewHolder {
        public ShopNewProductViewV1 productView;

        public NewProductHolder(View v) {
            super(v);
            productView = v.findViewById(R.id.wdb_new_product_item);

        }
    }

    public static class ShopProductHolder extends BaseViewHolder {
        public ShopProductViewV1 productView;

        public ShopProductHolder(View v) {
            super(v);
            productView = v.findViewById(R.id.wdb_product_item);
        }
    }

    public static class GroupTitleHolder extends BaseViewHolder {
        public TextView titleText;

        public GroupTitleHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.wdb_group_title);
        }
    }

    public static class NoDataHolder extends BaseViewHolder {

        public ImageView noDataImage;

        public NoDataHolder(View view) {
            super(view);
            noDataImage = view.findViewById(R.id.no_data_img);
        }

        /**
         * Runs on every bind of a no-data row; the drawable comes from another module's resource
         * class.
         */
        public void showEmpty() {
            noDataImage.setImageResource(com.fenvolin.qualator.buyer.R.drawable.wdb_empty_cart);
        }

    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // This check comes before the card switch, so any type the factory's converter claims is
        // built by the factory, tagged "wd_shop_classify_glike", and never by the switch.
        if (holderFactory.typeConvert.isRecommendConvertType(viewType)) { // 推荐类型position转换
            return holderFactory.getViewHolder(viewType, parent, LayoutInflater.from(parent.getContext()), "wd_shop_classify_glike");
        }
        switch (viewType) {
            case ShopCommodityBeanV1.TYPE_SINGLE_ITEM:
                return new ShopProductHolder(getItemView(R.layout.wdb_shop_category_goods_itemview_v1, parent));
            case ShopCommodityBeanV1.TYPE_NEW_GOODS: //新品
                return new NewProductHolder((getItemView(R.layout.wdb_shop_category_new_goods_itemview_v1, parent)));
            case ShopCommodityBeanV1.TYPE_TIME_TITLE://上新降价时间
                return new GroupTitleHolder(getItemView(R.layout.wdb_shop_update_and_discount_group_view, parent));
            case ShopCommodityBeanV1.FILTER_BOTTOM: //搜索猜你喜欢结尾
                return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_search_bottom_layout, parent, false));
            case ShopCommodityBeanV1.FILTER_NO_DATA:
                return new NoDataHolder(LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_filter_no_data_layout, parent, false));
            case ShopCommodityBeanV1.GUESS_YOU_LIKE_HEAD:
                return new GuessLikeHeadHolder(LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_guess_you_like_head_layout, parent, false));
            // Unknown card types fall back to the new-goods layout, so bindItem binds them as a
            // NewProductHolder.
            default: // 新品
                return new NewProductHolder((getItemView(R.layout.wdb_shop_category_new_goods_itemview_v1, parent)));
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Recommendation items are returned as their converted viewType, so onCreateDefViewHolder,
        // bindItem and isFullSpan agree on which positions belong to the factory; every other item
        // reports its cardType.
        if (mData.get(position) instanceof RecommendItemModel
                && RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendType(mData.get(position))) {
            return RecommendHolderFactory.DEFAULT_TYPE_CONVERT.typeConvert(mData.get(position).viewType);
        }
        return mData.get(position).cardType;
    }

    protected void bindItem(BaseViewHolder holder, RecommendItemModel item, int position) {
        // The branch is chosen from the recomputed view type of the position, not from the holder
        // class, and the factory binds mData.get(position).
        if (RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendConvertType(getDefItemViewType(position))) {
            holderFactory.setData((BaseRecommendViewHolder) holder, mData.get(position), true);
        } else {
            // The casts to ShopCommodityBeanV1 and GuessYouLikeHeadBean require that items of
            // these card types are instances of those classes.
            if (holder instanceof ShopProductHolder) {
                ((ShopProductHolder) holder).productView.bindWithPage((ShopCommodityBeanV1) item, getTrackTag(source));
            } else if (holder instanceof NewProductHolder) {
                ((NewProductHolder) holder).productView.bindWithPage((ShopCommodityBeanV1) item, getTrackTag(source));
            } else if (holder instanceof GroupTitleHolder) {
                ShopCommodityBeanV1 groupItem = ((ShopCommodityBeanV1) item);
                // An empty time string leaves the title untouched, so a reused holder keeps the
                // text it showed before.
                if (!TextUtils.isEmpty(groupItem.timeOfString)) {
                    GroupTitleHolder groupTitleHolder = (GroupTitleHolder) holder;
                    int index = groupItem.timeOfString.indexOf("/");
                    SpannableString spannableString = new SpannableString(groupItem.timeOfString);
                    if (index != -1) { //放大"/"之前的文字
                        spannableString.setSpan(new RelativeSizeSpan(2f), 0, index - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.setSpan(new RelativeSizeSpan(2f), 0, groupItem.timeOfString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    groupTitleHolder.titleText.setText(spannableString, TextView.BufferType.SPANNABLE);
                }
            } else if (holder instanceof GuessLikeHeadHolder) {
                //没有图片地址时隐藏
                GuessYouLikeHeadBean headBean = ((GuessYouLikeHeadBean) item);
                if (TextUtils.isEmpty(headBean.picUrl)) {
                    // Both branches set visibility because holders are reused: a header hidden for
                    // an empty URL must be shown again when it is rebound to an item with a URL.
                    holder.itemView.setVisibility(View.GONE);
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                    GuessLikeHeadHolder headHolder = (GuessLikeHeadHolder) holder;
                    // The aspect ratio is read from the URL by WdImageUrl, with 5.0f passed in,
                    // and set before the image loads.
                    headHolder.titleImage.setAspectRatio(WdImageUrl.from(headBean.picUrl).getRatioInPath(5.0f));
                    headHolder.titleImage.load(headBean.picUrl);
                }
            } else if (holder instanceof NoDataHolder) {
                ((NoDataHolder) holder).showEmpty();
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendItemModel item, int position) {
        bindItem(holder, item, position);
    }

    @Override
    protected boolean isFullSpan(int position) {
        // Recommendation cards always take one column. Of the own card types, the time title, the
        // single item, the bottom, the no-data card and the guess head span the full width, and
        // the rest, including new goods, take one column.
        if (RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendConvertType(getDefItemViewType(position))) {
            return false;
        }
        // cardType can be read directly here, because every converted recommendation type has
        // already returned false above.
        int cardType = mData.get(position).cardType;
        if (cardType == ShopCommodityBeanV1.TYPE_TIME_TITLE ||
                cardType == ShopCommodityBeanV1.TYPE_SINGLE_ITEM ||
                cardType == ShopCommodityBeanV1.FILTER_BOTTOM ||
                cardType == ShopCommodityBeanV1.FILTER_NO_DATA ||
                cardType == ShopCommodityBeanV1.GUESS_YOU_LIKE_HEAD) {
            return true;
        }
        return false;
    }

    @WDSubscribe(route = "event_commodity_negative")
    public void removeNegativeCommodity(WDMessage wdMessage) {
        // The cast assumes that every message on this route carries a CommodityNegativeEvent.
        CommodityNegativeEvent commodityNegativeEvent = (CommodityNegativeEvent) wdMessage.getValue();
        String activityHashCode = commodityNegativeEvent.activityString;
        String itemId = commodityNegativeEvent.itemId;
        if (TextUtils.isEmpty(activityHashCode)) {
            return;
        }
        // Only the adapter whose mContext string equals the event's activityString reacts, so
        // adapters registered with a different context ignore the event.
        if (activityHashCode.equals(mContext.toString())) {
            Iterator<RecommendItemModel> iterator = getData().iterator();
            while (iterator.hasNext()) {
                RecommendItemModel model = iterator.next();
                // Items without an id are skipped. Only the first match is removed, and then the
                // whole list is refreshed.
                if (TextUtils.isEmpty(model.itemId))
                    continue;
                if (model.itemId.equals(itemId)) {
                    iterator.remove();
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Joins the ids of at most the first 10 ShopCommodityBeanV1 entries that have one, separated
     * by "_": ids "a", empty and "b" give "a_b". Null or empty data gives an empty string.
     */
    public String getItemIds() {
        if (getData() == null || getData().isEmpty()) {
            return "";
        }
        StringBuilder itemIds = new StringBuilder();
        List<RecommendItemModel> itemsList = getData();
        int size = 0;
        // size counts only appended ids, so entries skipped for their type or an empty id do not
        // use up the limit of 10.
        for (int i = 0; i < itemsList.size() && size < 10; i++) {
            if (itemsList.get(i) instanceof ShopCommodityBeanV1) {
                ShopCommodityBeanV1 commodityBean = (ShopCommodityBeanV1) itemsList.get(i);
                if (!TextUtils.isEmpty(commodityBean.itemId)) {
                    if (itemIds.length() == 0) {
                        itemIds.append(commodityBean.itemId);
                    } else {
                        itemIds.append("_");
                        itemIds.append(commodityBean.itemId);
                    }
                    size++;
                }
            }
        }
        return itemIds.toString();
    }

    /**
     * Values without a case, such as 2, 4 or anything above 14, leave the tag empty; 10 through 14
     * share one tag.
     */
    private String getTrackTag(int classifyId) {
        String trackTag = "";
        switch (classifyId) {
            case 0:
                trackTag = "shop_all_item";
                break;
            case 1:
                trackTag = "shop_hot_item";
                break;
            case 3:
                trackTag = "shop_tab_new_item";
                break;
            case 5:
                trackTag = "shop_tab_all_item&4";
                break;
            case 6:
                trackTag = "shop_tab_all_item&3";
                break;
            case 7:
                trackTag = "shop_tab_all_item&6";
                break;
            case 8:
                trackTag = "shop_tab_all_item&1";
                break;
            case 9:
                trackTag = "shop_tab_all_item&7";
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                trackTag = "shop_cate_more_item";
                break;
        }
        return trackTag;
    }


}
