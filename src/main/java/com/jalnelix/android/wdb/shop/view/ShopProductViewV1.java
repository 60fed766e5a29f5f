/*
 * Renders a product card for a shop list: a square image, the trimmed name, an optional image tag,
 * the price, a struck-through original price, a sold count and a sold-out badge. The page name
 * used for click tracking comes either from the view's first styled attribute when it is inflated
 * from XML, or from bindWithPage, which then calls setData. setData sets every section from the
 * item and installs a click listener that commits a click event and opens the item's detail page.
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NumberUtils;
import com.jalnelix.android.wdb.business.ui.text.EllipsizeText;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.ShopCommodityBeanV1;
import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

import shop.util.DensityUtil;

/**
 * 商品列表商品样式
 */
public class ShopProductViewV1 extends ConstraintLayout {
    private WdImageView productImage;
    private EllipsizeText nameText;
    private ShopItemTagsContainerView tagContainer;
    private AppCompatTextView priceText;
    private TextView originPriceText;
    private TextView soldCountText;
    private TextView soldOutText;
    private int maxTextWidth;
    /**
     * Event name for click tracking, optionally in the form "page&sort". When it is empty, a click
     * still navigates but commits no event.
     */
    private String pageName;

    public ShopProductViewV1(Context context) {
        super(context);
        initViews(null);
    }

    public ShopProductViewV1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public ShopProductViewV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    /**
     * The styled attribute is read before inflation. Index 0 is the first attribute of the
     * wdb_shop_ShopProductView styleable, and the TypedArray is recycled once it has been read.
     */
    private void initViews(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.wdb_shop_ShopProductView);
            if (ta.hasValue(0)) {
                pageName = ta.getString(0);
            }
            ta.recycle();
        }
        inflate(getContext(), R.layout.wdb_shop_product_view_v1, this);
        productImage = findViewById(R.id.img_product);
        nameText = findViewById(R.id.txt_des);
        tagContainer = findViewById(R.id.container_for_tag);
        priceText = findViewById(R.id.txt_price);
        soldCountText = findViewById(R.id.txt_sold_count);
        originPriceText = findViewById(R.id.txt_origin_price);
        soldOutText = findViewById(R.id.txt_sold_out);
        maxTextWidth = AppUtil.getScreenWidth(getContext()) / 2 - DensityUtil.dip2px(getContext(), 1.5f);
    }

    public void bindWithPage(final ShopCommodityBeanV1 item, String pageName) {
        this.pageName = pageName;
        setData(item);
    }

    /**
     * A null item leaves the view unchanged.
     */
    public void setData(final ShopCommodityBeanV1 item) {
        if (item == null) {
            return;
        }

        productImage.setAspectRatio(1f);
        productImage.load(item.itemImg);

        if (!TextUtils.isEmpty(item.itemName)) {
            nameText.setText(item.itemName.trim());
        } else {
            nameText.setText("");
        }

        // With an image tag, the name shares the space and is kept to one line. Without one, the
        // tag container is hidden and the name gets two lines.
        if (item.tagDO != null && item.tagDO.images != null && item.tagDO.images.size() > 0 && !TextUtils.isEmpty(item.tagDO.images.get("A"))) {
            WeiShopCommodityBean.CommonTag tag = new WeiShopCommodityBean.CommonTag();
            tag.showType = "1";
            tag.logo = item.tagDO.images.get("A");
            tagContainer.setData(tag);
            nameText.setLines(1);
            nameText.setMaxLines(1);
        } else {
            tagContainer.setVisibility(GONE);
            nameText.setLines(2);
            nameText.setMaxLines(2);
        }

        // An empty price clears the text.
        if (!TextUtils.isEmpty(item.price)) {
            // An exchangeAmount of 0 makes setPriceText output just the currency symbol followed
            // by the price.
            setPriceText(item.price, "", 0);
        } else {
            priceText.setText("");
        }

        // The strikethrough covers the whole text, currency symbol included. An empty original
        // price uses INVISIBLE rather than GONE, so its space in the layout is kept.
        if (!TextUtils.isEmpty(item.originalPrice)) {
            originPriceText.setVisibility(VISIBLE);
            try {
                StrikethroughSpan span = new StrikethroughSpan();
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(getContext().getString(R.string.wdb_shop_rmb)).append(item.originalPrice);
                builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                originPriceText.setText(builder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            originPriceText.setVisibility(INVISIBLE);
        }

        // Visibility is written only when it differs from the current value.
        if (!TextUtils.isEmpty(item.sold)) {
            soldCountText.setText("销量" + item.sold);
            if (soldCountText.getVisibility() != View.VISIBLE) {
                soldCountText.setVisibility(View.VISIBLE);
            }
        } else {
            if (soldCountText.getVisibility() != View.GONE) {
                soldCountText.setVisibility(View.GONE);
            }
        }

        // A null stock hides the badge, and a stock that parses to zero or below shows it.
        if (item.stock != null && NumberUtils.toLong(item.stock) <= 0L) {
            if (soldOutText.getVisibility() != View.VISIBLE) {
                soldOutText.setVisibility(View.VISIBLE);
            }
        } else {
            if (soldOutText.getVisibility() != View.GONE) {
                soldOutText.setVisibility(View.GONE);
            }
        }

        // This listener is replaced on each bind and captures this item. A pageName such as
        // "list&2" is split into the event "list" with sort "2". The event is committed only when
        // pageName is non-empty, and the detail page then opens with the item id.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> utParams = new HashMap<>(3);
                if (!TextUtils.isEmpty(item.spoor)) {
                    utParams.put("spoor", item.spoor);
                }
                utParams.put("itemId", item.itemId);
                String eventName = pageName;
                if (!TextUtils.isEmpty(eventName)) {
                    if (eventName.contains("&")) {
                        String[] names = eventName.split("&");
                        utParams.put("sort", names[1]);
                        eventName = names[0];
                    }
                    WDUT.commitClickEvent(eventName, utParams);
                }
                Map<String, String> params = new HashMap<>(1);
                params.put("product_id", item.itemId);
                WDBRoute.goodsDetail(getContext(), params);
            }
        });
    }

    /**
     * Builds the currency symbol followed by the price. With a positive exchangeAmount such as 50,
     * it instead appends the superscript (only when price is non-empty), then "+50" and a points
     * suffix, leaving the price itself out. An empty price with a zero amount leaves just the
     * symbol.
     */
    private void setPriceText(String price, String superscript, int exchangeAmount) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.wdb_shop_rmb));
        if (exchangeAmount > 0) {
            if (!TextUtils.isEmpty(price)) {
                builder.append(superscript);
            }
            builder.append("+").append(String.valueOf(exchangeAmount)).append("积分");
        } else if (!TextUtils.isEmpty(price)) {
            builder.append(price);
        }
        priceText.setText(builder.toString());
    }

}
