/*
 * A product tile for a shop's category listing. setData fills the image, price, name, original
 * price, sales count and sold-out overlay from a WeiShopCommodityBean. It then installs a click
 * handler that logs a tracking event and opens the product detail route. The tracking event id
 * comes from utStr, read from the styled attribute at construction or replaced by the two-argument
 * setData. Visibility is only changed when it differs from the current value.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.jalnelix.android.wdb.business.ui.text.AdaptiveTextView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.jalnelix.android.wdb.shop.util.ShopDensityUtil;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺内商品分类页  商品item
 */
public class ShopRelateItemView extends RelativeLayout {

    private TextView productName;
    private TextView postage;// 包邮标志
    private WdImageView productImg;
    private AdaptiveTextView price;
    private TextView originalPrice;
    private TextView sellCount;
    private View offlineView;

    /**
     * Square image edge in pixels: half the screen width minus 1.5 dp, computed once in init.
     */
    int productImageSize;

    private String utStr;

    public ShopRelateItemView(Context context) {
        super(context);
        init(context, null);
    }

    public ShopRelateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Index 0 of the styleable is read as the tracking string; it stays null if the
            // attribute is absent.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.wdb_shop_ShopRelateItemView);
            if (a.hasValue(0)) {
                utStr = a.getString(0);
            }
            a.recycle();
        }
        View.inflate(context, R.layout.wdb_shop_relate_item_view, this);
        productName = findViewById(R.id.item_name);
        postage = findViewById(R.id.postage);
        productImg = findViewById(R.id.main_pic);
        price = findViewById(R.id.price);
        originalPrice = findViewById(R.id.origin_price);
        sellCount = findViewById(R.id.sold_count);
        offlineView = findViewById(R.id.sold_out);
        productImageSize = AppUtil.getScreenWidth(getContext()) / 2 - ShopDensityUtil.dip2px(context, 1.5f);
    }

    /**
     * 设置价格
     */
    private void setPrice(String itemPriceString, String goodsPointFormat, int goodsPoint) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.wdb_shop_rmb));
        // With points, the text is sign + point-price format + "+" + points + "分", for example
        // sign, "9.90", "+", "20", "分". The price view is told it is a points price. Without
        // points, it is the sign followed by the plain price.
        if (goodsPoint > 0) {
            if (!TextUtils.isEmpty(itemPriceString)) {
                builder.append(goodsPointFormat);
            }
            builder.append("+").append(String.valueOf(goodsPoint)).append("分");
        } else {
            if (!TextUtils.isEmpty(itemPriceString)) {
                builder.append(itemPriceString);
            }
        }
        price.setPriceText(builder.toString(), goodsPoint > 0);
    }

    /**
     * The tracking string set here persists for later single-argument setData calls on this reused
     * view.
     */
    public void setData(final WeiShopCommodityBean product, String utStr) {
        this.utStr = utStr;
        setData(product);
    }

    public void setData(final WeiShopCommodityBean product) {

        // A null product leaves all previous content in place.
        if (product == null) {
            return;
        }

        productImg.showImgWithUri(product.itemMainPic, productImageSize, productImageSize);

        String itemPriceString = product.getItemPriceFormat();
        String goodsPointFormat = product.getPointPriceFormat();
        // With an empty formatted price, setPrice is skipped and the previous price text stays.
        if (!TextUtils.isEmpty(itemPriceString)) {
            setPrice(itemPriceString, goodsPointFormat, product.getGoodsPoint());
        }

        // The free-shipping badge takes space, so the name is limited to one line; without it the
        // name gets two.
        if (product.freeShipping == 1) {
            postage.setVisibility(VISIBLE);
            productName.setMaxLines(1);
        } else {
            postage.setVisibility(GONE);
            productName.setMaxLines(2);
        }

        if (!TextUtils.isEmpty(product.itemName)) {
            productName.setText(product.itemName.trim());
        }

        String originalPriceFormat = product.getItemOriginalPriceFormat();
        // The struck-through original price shows only if it is formatted and either above the
        // current price or the item uses points. Otherwise it is INVISIBLE rather than GONE, so
        // the row keeps its height.
        if (!TextUtils.isEmpty(originalPriceFormat)
                && (product.itemOriginalPrice > product.itemPrice || product.getGoodsPoint() > 0)) {
            if (originalPrice.getVisibility() != VISIBLE) {
                originalPrice.setVisibility(View.VISIBLE);
            }
            try {
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(getContext().getString(R.string.wdb_shop_rmb)).append(originalPriceFormat);
                ssb.setSpan(strikethroughSpan, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                originalPrice.setText(ssb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (originalPrice.getVisibility() != View.INVISIBLE) {
                originalPrice.setVisibility(View.INVISIBLE);
            }
        }

        // The sales line is removed entirely when nothing has sold; otherwise it shows the count
        // as rounded down by StringUtil.
        if (product.itemSoldout > 0) {
            sellCount.setText("销量" + StringUtil.getSoldNumRoundDown(product.itemSoldout));
            if (sellCount.getVisibility() != VISIBLE) {
                sellCount.setVisibility(VISIBLE);
            }
        } else {
            if (sellCount.getVisibility() != View.GONE) {
                sellCount.setVisibility(View.GONE);
            }
        }
        // A null stock counts as available; only a stock that parses to 0 or less shows the
        // sold-out overlay.
        if (product.itemStock == null || NumberUtils.toLong(product.itemStock) > 0) {
            if (offlineView.getVisibility() != GONE) {
                offlineView.setVisibility(GONE);
            }
        } else {
            if (offlineView.getVisibility() != VISIBLE) {
                offlineView.setVisibility(VISIBLE);
            }
        }
        // Captures product as final, so each setData call replaces the handler with one bound to
        // the current item.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //打点
                Map<String, String> args = new HashMap<String, String>(3);
                if (!TextUtils.isEmpty(product.spoor)) {
                    args.put("spoor", product.spoor);
                }
                args.put("itemId", product.itemId);
                if (!TextUtils.isEmpty(utStr)) {
                    String eventId = utStr;
                    // A tracking string "evt&3" logs event "evt" with sort "3"; without "&" the
                    // whole string is the event id.
                    if (eventId.contains("&")) {
                        String[] ss = eventId.split("&");
                        args.put("sort", ss[1]);
                        eventId = ss[0];
                    }
                    WDUT.commitClickEvent(eventId, args);
                }

                Map<String, String> params = new HashMap<String, String>(1);
                params.put("product_id", product.itemId);
                WDBRoute.goodsDetail(getContext(), params);
            }
        });
    }
}
