/*
 * Shows search results in a staggered grid. One RecommendItemModel list mixes search item cards, a
 * guess-you-like header, a no-data card, a bottom card and recommendation cards.
 * getDefItemViewType sends items that RecommendHolderFactory's converter recognises to the factory
 * under converted types, tagged "item_detail", and other items use their cardType. bindItem lays
 * search items out in two columns, with margins chosen by position parity. It also attaches a
 * click handler that opens the goods detail with the current keyword, which setKeyWord can change
 * at any time.
 */
package shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.holder.BaseRecommendViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendHolderFactory;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.GuessYouLikeHeadBean;
import com.jalnelix.android.wdb.shop.model.SearchItemDO;
import com.jalnelix.android.wdb.shop.model.ShopCommodityBean;
import com.jalnelix.android.wdb.shop.view.ShopNewProductView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

public class SearchResultAdapter extends BaseQuickAdapter<RecommendItemModel> {

    /**
     * Used to inflate this adapter's own card layouts and to route item clicks; it is kept apart
     * from the base mContext.
     */
    private Context context;
    /**
     * Read when an item is clicked rather than when it is bound, so setKeyWord also affects rows
     * already on screen.
     */
    private String keyWord;
    private RecommendHolderFactory holderFactory = new RecommendHolderFactory();

    public SearchResultAdapter(Context context) {
        super();
        this.context = context;
        // Set together with the isFullSpan override below, which decides which positions cover
        // both columns.
        setNeedFullSpanInStaggeredGrid(true);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Recognised recommendation items are reported under their converted viewType, so the
        // factory branch in onCreateDefViewHolder, bindItem and isFullSpan all select the same
        // positions.
        if (mData.get(position) instanceof RecommendItemModel && RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendType((RecommendItemModel) mData.get(position))) {
            return RecommendHolderFactory.DEFAULT_TYPE_CONVERT.typeConvert(((RecommendItemModel) mData.get(position)).viewType);
        }
        return ((RecommendItemModel) getItem(position)).cardType;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            // This check comes before the card switch, so converted recommendation types are
            // always built by the factory.
            if (holderFactory.typeConvert.isRecommendConvertType(viewType)) {
                return holderFactory.getViewHolder(viewType, parent, LayoutInflater.from(parent.getContext()), "item_detail");
            }
            switch (viewType) {
                case ShopCommodityBean.SEARCH_ITEM:
                    return new ProductHolder(LayoutInflater.from(context).inflate(R.layout.wdb_shop_search_item, parent, false));
                case ShopCommodityBean.GUESS_YOU_LIKE_HEAD:
                    return new GuessLikeHeadHolder(LayoutInflater.from(context).inflate(R.layout.wdb_shop_guess_you_like_head_layout, parent, false));
                case ShopCommodityBean.SEARCH_NO_DATA:
                    return new NoDataHolder(LayoutInflater.from(context).inflate(R.layout.wdb_shop_search_no_data_layout, parent, false));
                case ShopCommodityBean.SEARCH_BOTTOM:
                    return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.wdb_shop_search_bottom_layout, parent, false));
                // Unknown card types get the search item layout, but bindItem leaves them unbound
                // because its switch has no case for them.
                default:
                    return new ProductHolder(LayoutInflater.from(context).inflate(R.layout.wdb_shop_search_item, parent, false));
            }
    }

    protected void bindItem(BaseViewHolder holder, RecommendItemModel model, int position) {
        if (RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendConvertType(getDefItemViewType(position))) {
            holderFactory.setData((BaseRecommendViewHolder) holder, mData.get(position), true);
            return;
        }
        // Only search items, the no-data card and the guess head are bound here. The bottom card
        // is a static layout, and other types are left as inflated.
        switch (((RecommendItemModel) mData.get(position)).cardType) {
            case ShopCommodityBean.SEARCH_ITEM:
                // The cast to SearchItemDO requires that every item with the SEARCH_ITEM card type
                // is an instance of that class.
                ProductHolder productHolder = (ProductHolder) holder;
                bindProductView(productHolder.productView, (SearchItemDO) model);
                RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) productHolder.itemView.getLayoutParams();
                // Even positions get 1.5dp on the right and odd positions 1.5dp on the left, so
                // positions 0 and 1 sit 3dp apart. Every card gets 3dp at the bottom. Margins are
                // set on every bind because a holder can move between an even and an odd position.
                if (position % 2 == 0) {
                    param.setMargins(0, 0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 1.5f), AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 3f));
                } else {
                    param.setMargins(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 1.5f), 0, 0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 3f));
                }
                productHolder.itemView.setLayoutParams(param);
                break;
            case ShopCommodityBean.SEARCH_NO_DATA:
                ((NoDataHolder) holder).showEmpty();
                break;
            case ShopCommodityBean.GUESS_YOU_LIKE_HEAD:
                String picUrl = ((GuessYouLikeHeadBean) model).picUrl;
                if (TextUtils.isEmpty(picUrl)) {
                    // Both branches set visibility because a reused header hidden for an empty URL
                    // must be shown again for one with a URL.
                    holder.itemView.setVisibility(View.GONE);
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                    GuessLikeHeadHolder headHolder = (GuessLikeHeadHolder) holder;
                    headHolder.titleImage.load(picUrl);
                }
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendItemModel item, int position) {
        bindItem(holder, item, position);
    }

    /**
     * Until this is first called, clicks send a null keyWord.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * A new listener is set on each bind and captures this row's SearchItemDO, so a reused view
     * always opens the item it currently shows.
     */
    private void bindProductView(ShopNewProductView productView, final SearchItemDO searchItemDO) {
        productView.setData(searchItemDO);
        productView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is recorded before navigating. The map carries product_id and
                // the keyword that is current at click time.
                WDUT.commitClickEvent("shop_ss_results");
                Map<String, String> linkMap = new HashMap<>(5);
                linkMap.put("product_id", searchItemDO.getItemId());
                linkMap.put("keyWord", keyWord);
                WDBRoute.goodsDetail(context, linkMap);
            }
        });
    }

    @Override
    protected boolean isFullSpan(int position) {
        // Recommendation cards and search items take one column. Every other card spans the
        // full width.
        if (RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendConvertType(getDefItemViewType(position))) {
            return false;
        }
        return ShopCommodityBean.SEARCH_ITEM != ((RecommendItemModel) getItem(position)).cardType
                && !RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendConvertType(getDefItemViewType(position));
    }

    public static class NoDataHolder extends BaseViewHolder {

        public ImageView noDataImage;

        public NoDataHolder(View itemView) {
            super(itemView);
            noDataImage = itemView.findViewById(R.id.no_data_img);
        }

        /**
         * Runs on every bind of a no-data row; the drawable comes from another module's resource
         * class.
         */
        public void showEmpty() {
            noDataImage.setImageResource(com.fenvolin.qualator.buyer.R.drawable.wdb_empty_cart);
        }

    }

    private static class ProductHolder extends BaseViewHolder {

        ShopNewProductView productView;

        /**
         * The inflated layout must contain a ShopNewProductView with the id product_item, which
         * bindItem fills.
         */
        public ProductHolder(View itemView) {
            super(itemView);
            productView = itemView.findViewById(R.id.product_item);
        }
    }

    public static final class GuessLikeHeadHolder extends BaseViewHolder {

        public LinearLayout container;
        public WDImageView titleImage;

        /**
         * The layout's root view must be a LinearLayout, because the constructor casts it to one.
         */
        public GuessLikeHeadHolder(View itemView) {
            super(itemView);
            titleImage = itemView.findViewById(R.id.iv_recommend_tilte);
            container = (LinearLayout) itemView;
        }

    }
}
