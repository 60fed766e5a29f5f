/*
 * Renders one shop product as a grid cell: image, price split into a whole and a decimal part, a
 * struck-through original price, a sales count, an out-of-stock overlay and a click that logs an
 * analytics event and opens the product detail page. The XML attribute read at construction fixes
 * `listType`, which chooses one of two layouts and which name view exists. `setData` fills the
 * views from a `WeiShopCommodityBean` and may be called again on the same cell. Each toggle
 * compares the current visibility before changing it.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NumberUtils;
import com.jalnelix.android.wdb.business.tool.StringUtil;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constructor inflates its layout immediately, so `listType` must be set in XML; it cannot be
 * changed later.
 */
public class WeiShopProductCellView extends RelativeLayout {
    private boolean isNewItem = false;
    private WdImageView productImage;
    private TextView price;
    private TextView productName;
    /**
     * Exists only in the default layout, and `productName` and `newDiscount` only in the other
     * one, so each is touched only behind the same `listType` check that inflated it.
     */
    private TowLinesTextView productNameTwo;
    private TextView soldOut;
    private View offlineView;
    private TextView newDiscount;
    private TextView priceDecimal;
    private TextView originalPrice;
    /**
     * Empty when the cell is built in code without attributes, which selects the default layout.
     */
    private String listType = "";
    /**
     * Picks the analytics event in the click handler; `setData` overwrites it with `listType`
     * whenever `listType` is non-empty.
     */
    private String fromSource = "";

    public WeiShopProductCellView(Context context) {
        super(context);
        initView(context, null);

    }

    public WeiShopProductCellView(Context context, AttributeSet atts) {
        super(context, atts);
        initView(context, atts);
    }

    /**
     * Splits at the first dot: "12.50" shows the currency sign plus "12" in `price` and ".50" in
     * `priceDecimal`, while "12" hides `priceDecimal`.
     */
    private void setPrice(String price) {
        int point = price.indexOf(".");
        SpannableStringBuilder str = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(price)) {
            this.price.setVisibility(VISIBLE);
            str.append(getContext().getString(R.string.wdb_shop_rmb));
            if (point != -1) {
                str.append(price.substring(0, point));
                this.price.setText(str);
                priceDecimal.setVisibility(VISIBLE);
                priceDecimal.setText(price.substring(point));
            } else {
                str.append(price);
                this.price.setText(str);
                priceDecimal.setVisibility(GONE);
            }
        } else {
            this.price.setVisibility(GONE);
            priceDecimal.setVisibility(GONE);
        }


    }

    /**
     * Only -1 hides the label, using INVISIBLE so it keeps its space; 0 picks one text, colour and
     * icon, and any other value picks the other set.
     */
    private void setIcon(int type) {


        if (type == -1) {
            if (newDiscount.getVisibility() != INVISIBLE)
                newDiscount.setVisibility(INVISIBLE);
        } else {
            if (newDiscount.getVisibility() != VISIBLE)
                newDiscount.setVisibility(VISIBLE);
            newDiscount.setText(type == 0 ? "上新" : "促销");
            newDiscount.setTextColor(type == 0 ? getResources().getColor(R.color.wdb_shop_yellow_02) : getResources().getColor(R.color.wdb_shop_red00));
            isNewItem = true;

            Drawable begin = getResources().getDrawable(type == 0 ? R.drawable.wdb_shop_new_icon : R.drawable.wdb_shop_discount_icon);
            // `setCompoundDrawables` draws using the drawable's own bounds, so these must be set
            // first or the icon gets no size.
            begin.setBounds(0, 0, begin.getMinimumWidth(), begin.getMinimumHeight());
            newDiscount.setCompoundDrawables(begin, null, null, null);
        }


    }

    /**
     * One third of the screen width, e.g. 1080 px gives 360, computed once in `initView`.
     */
    int cellWidth;

    private void initView(Context context, AttributeSet atts) {
        if (atts != null) {
            // Index 0 is the first attribute of this styleable; `recycle` must follow because the
            // `TypedArray` is pooled.
            TypedArray ta = context.obtainStyledAttributes(atts, R.styleable.wdb_shop_WeiShopProductCellView);
            if (ta.hasValue(0)) {
                listType = ta.getString(0);
            }
            ta.recycle();
        }

        // These two list types use the single-line name and badge layout; every other value,
        // including empty, uses the two-line name layout.
        if ("FREE_TYPE".equals(listType) || "SHOP_CAT_DISCOUNT".equals(listType)) {

            inflate(context, R.layout.wdb_shop_detail_update_new_item, this);
            productName = findViewById(R.id.wdb_product_name);
            newDiscount = findViewById(R.id.wdb_new_discount);
        } else {
            inflate(context, R.layout.wdb_shop_detail_product_item, this);
            productNameTwo = this.findViewById(R.id.wdb_product_name_two);
        }
        // These views are looked up by the same ids in both layouts.
        productImage = findViewById(R.id.wdb_product_img);
        price = findViewById(R.id.wdb_price);
        originalPrice = findViewById(R.id.wdb_original_price);
        priceDecimal = findViewById(R.id.wdb_price_decimal);
        soldOut = findViewById(R.id.wdb_product_soldout);
        offlineView=findViewById(R.id.offline_view);
        cellWidth = AppUtil.getScreenWidth(getContext()) / 3;
    }
    /**
     * Only used for analytics when `listType` is empty.
     */
    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * A null item returns without touching the views, leaving whatever an earlier call displayed.
     */
    public void setData(final WeiShopCommodityBean item) {
        if (item == null)
            return;

        // Forces a square image before loading.
        productImage.setAspectRatio(1.0f);
        productImage.load(item.itemMainPic);

       final String itemPrice = item.getItemPriceFormat();
        // With an empty price, setPrice is not called and the price views are hidden.
        if (!TextUtils.isEmpty(itemPrice)) {
            setPrice(itemPrice);
        } else {
            price.setVisibility(GONE);
            priceDecimal.setVisibility(GONE);
        }
        if ("FREE_TYPE".equals(listType) || "SHOP_CAT_DISCOUNT".equals(listType)) {
            this.setIcon(item.shopUpdateType);
            productName.setText(item.itemName);
        } else {
            // The two-line name is measured against half the screen width, e.g. 1080 px gives 540.
            int width = AppUtil.getScreenWidth(getContext()) / 2;
            productNameTwo.setTwoLineText(item.itemName, width);

            productNameTwo.setTextMargin(0);
        }
        if (!TextUtils.isEmpty(listType)) {
            fromSource = listType;
        }

        String itemOriginalPrice = item.getItemOriginalPriceFormat();
        // The original price is shown only when it is non-empty and textually differs from the
        // current price, so "9.90" against "9.9" still counts as different.
        if (!TextUtils.isEmpty(itemOriginalPrice) && !TextUtils.equals(itemPrice, itemOriginalPrice)) {
            if (originalPrice.getVisibility() != VISIBLE) {
                originalPrice.setVisibility(VISIBLE);
            }
            try {

                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                SpannableStringBuilder str = new SpannableStringBuilder();
                str.append(getContext().getString(R.string.wdb_shop_rmb)).append(itemOriginalPrice);
                // The strike covers the whole text, currency sign included.
                str.setSpan(strikethroughSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                originalPrice.setText(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (originalPrice.getVisibility() != GONE) {
                originalPrice.setVisibility(GONE);
            }
        }


        // Zero or negative counts hide the line; positive ones are formatted by
        // `StringUtil.getSoldNumRoundDown` after a fixed prefix.
        if (item.itemSoldout > 0) {
            soldOut.setText("销量" + StringUtil.getSoldNumRoundDown(item.itemSoldout));
            if (soldOut.getVisibility() != VISIBLE) {
                soldOut.setVisibility(VISIBLE);
            }
        } else {
            if (soldOut.getVisibility() != GONE) {
                soldOut.setVisibility(GONE);
            }
        }
        // A null stock hides the overlay; a parsed stock of zero or below shows it.
        if ( item.itemStock != null && NumberUtils.toLong(item.itemStock)<=0) {
            if (offlineView.getVisibility() != VISIBLE) {
                offlineView.setVisibility(VISIBLE);
            }
        } else
        {
            if (offlineView.getVisibility() != GONE) {
                offlineView.setVisibility(GONE);
            }
        }

        // Replacing the listener on each `setData` makes the click use the latest item;
        // `fromSource` and `isNewItem` are read at click time, not bound here.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // `spoor` is added only when non-empty, while `itemId` is always put, even if
                // null.
                Map<String, String> params = new HashMap<>(3);
                if (!TextUtils.isEmpty(item.spoor)) {
                    params.put("spoor", item.spoor);
                }
                params.put("itemId", item.itemId);
                if (!TextUtils.isEmpty(fromSource)) {
                    // Any value not listed below logs no event.
                    switch (fromSource) {
                        case "FREE_TYPE":
                            WDUT.commitClickEvent("shop_new_more_item", params);
                            break;
                        case "SHOP_TYPE":
                            WDUT.commitClickEvent("shop_cate_more_item", params);
                            break;
                        case "SHOP_CAT_HOT":
                            WDUT.commitClickEvent("shop_hot_item", params);
                            break;
                        case "SHOP_CAT_ALL":
                            WDUT.commitClickEvent("shop_all_item", params);
                            break;
                        case "SHOP_LIST":
                            WDUT.commitClickEvent(isNewItem ? "shop_new_item" : "shop_cate_item", params);
                            break;
                        case "SHOP_CAT_DISCOUNT":
                            WDUT.commitClickEvent("shop_new_item", params);
                            break;
                        case "SHOP_RELATE_GOODS":
                            WDUT.commitClickEvent("shop_related_item", params);
                            break;
                        case "SHOP_OTHER_RELATE":
                            WDUT.commitClickEvent("shop_related_other", params);
                            break;
                    }
                }
                // Navigation runs on every click, whether or not an event was logged.
                Map<String, String> map = new HashMap<>(1);
                map.put("product_id", item.itemId);
                WDBRoute.goodsDetail(getContext(), map);
            }
        });

    }

}
