/*
 * Shows one shop item card (image, name, optional tags, current price, optional original price,
 * sales count and sold-out marker) filled from a WeiShopCommodityBean by setData. The click event
 * key comes from the XML attribute read in initView, or from bind, which overwrites it before
 * filling the card. setData also installs a click listener that reads the bean and the current
 * eventName. On click it sends a WDUT event when a key is present, then opens the goods detail
 * page with the item id and video URL.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

import shop.util.DimensionUtil;

public class ShopProductView extends ConstraintLayout {

    private WdImageView productImage;
    private EllipsizeText descText;
    private ShopItemTagsContainerView tagsContainer;
    private AppCompatTextView priceText;
    private TextView soldCountText;
    private TextView originPriceText;
    private TextView soldOutText;
    /**
     * Half the screen width minus 1.5 dp, in pixels, computed once in initView.
     */
    private int productWidth;

    /**
     * 打点参数代表对应的UT-key
     */
    private String eventName;

    /**
     * With no attributes, eventName stays null until bind sets it.
     */
    public ShopProductView(Context context) {
        super(context);
        initView(null);
    }

    public ShopProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ShopProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.wdb_shop_ShopProductView);
            // index 0: the event attribute of wdb_shop_ShopProductView
            if (typedArray.hasValue(0)) {
                eventName = typedArray.getString(0);
            }
            // The TypedArray must not be read after recycle, so the event string is copied out
            // first.
            typedArray.recycle();
        }

        // Inflating with this as parent attaches the layout's children, so the findViewById calls
        // below can find them.
        inflate(getContext(), R.layout.wdb_shop_product_view, this);
        productImage = findViewById(R.id.img_product);
        descText = findViewById(R.id.txt_des);
        tagsContainer = findViewById(R.id.container_for_tag);
        priceText = findViewById(R.id.txt_price);
        soldCountText = findViewById(R.id.txt_sold_count);
        originPriceText = findViewById(R.id.txt_origin_price);
        soldOutText = findViewById(R.id.txt_sold_out);

        // For a 1080 px wide screen this is 540 minus the pixel size of 1.5 dp.
        productWidth = AppUtil.getScreenWidth(getContext()) / 2 - DimensionUtil.dpToPx(getContext(), 1.5F);
    }


    /**
     * The listener reads eventName when clicked, so a later bind changes the event sent by earlier
     * clicks too.
     */
    public void bind(WeiShopCommodityBean weiShopCommodityBean, String event) {
        eventName = event;
        setData(weiShopCommodityBean);
    }

    public void setData(final WeiShopCommodityBean weiShopCommodityBean) {
        // A null bean leaves the previous content and click listener as they were.
        if (weiShopCommodityBean == null) {
            return;
        }

        // A ratio of 1 keeps the product image square.
        productImage.setAspectRatio(1F);
        productImage.load(weiShopCommodityBean.itemMainPic);

        if (!TextUtils.isEmpty(weiShopCommodityBean.itemName)) {
            descText.setText(weiShopCommodityBean.itemName.trim());
        } else {
            descText.setText("");
        }
        // With tags the name gets one line; without them the tag container is hidden and the name
        // gets two lines.
        if (weiShopCommodityBean.commonTagList != null && !weiShopCommodityBean.commonTagList.isEmpty()) {
            tagsContainer.setData(weiShopCommodityBean.commonTagList);
            descText.setLines(1);
            descText.setMaxLines(1);
        } else {
            tagsContainer.setVisibility(GONE);
            descText.setLines(2);
            descText.setMaxLines(2);
        }

        String itemPriceFormat = weiShopCommodityBean.getItemPriceFormat();
        String pointPriceFormat = weiShopCommodityBean.getPointPriceFormat();

        // An empty price format leaves priceText showing whatever the previous bean set.
        if (!TextUtils.isEmpty(itemPriceFormat)) {
            setPrice(itemPriceFormat, pointPriceFormat, weiShopCommodityBean.getGoodsPoint());
        }

        String itemOriginalPriceFormat = weiShopCommodityBean.getItemOriginalPriceFormat();
        // Shown only with a non-empty format and either a real discount or a points price. For
        // example, original 100 and price 80 shows it; equal prices with 0 points hide it.
        boolean showOriginPrice = !TextUtils.isEmpty(itemOriginalPriceFormat) && ((weiShopCommodityBean.itemOriginalPrice > weiShopCommodityBean.itemPrice) || weiShopCommodityBean.getGoodsPoint() > 0);
        if (showOriginPrice) {
            if (originPriceText.getVisibility() != VISIBLE) {
                originPriceText.setVisibility(VISIBLE);
            }
            try {
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                SpannableStringBuilder originPriceBuilder = new SpannableStringBuilder();
                originPriceBuilder.append(getContext().getString(R.string.wdb_shop_rmb))
                        .append(itemOriginalPriceFormat);
                // Only items whose isPointPrice is 0 get the strike-through; otherwise the
                // original price is shown plain.
                if (weiShopCommodityBean.isPointPrice == 0) {
                    originPriceBuilder.setSpan(strikethroughSpan, 0, originPriceBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                originPriceText.setText(originPriceBuilder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift
            // between items.
            if (originPriceText.getVisibility() != INVISIBLE) {
                originPriceText.setVisibility(INVISIBLE);
            }
        }

        if (!TextUtils.isEmpty(weiShopCommodityBean.itemSoldoutHidden)) {
            // The sales text is shown as "销量" followed by the bean's value, and hidden entirely
            // when that value is empty.
            soldCountText.setText("销量" + weiShopCommodityBean.itemSoldoutHidden);
            if (soldCountText.getVisibility() != VISIBLE) {
                soldCountText.setVisibility(VISIBLE);
            }
        } else {
            if (soldCountText.getVisibility() != GONE) {
                soldCountText.setVisibility(GONE);
            }
        }

        // A null stock hides the sold-out marker; a parsed stock of zero or less shows it.
        if (weiShopCommodityBean.itemStock != null && NumberUtils.toLong(weiShopCommodityBean.itemStock) <= 0) {
            if (soldOutText.getVisibility() != VISIBLE) {
                soldOutText.setVisibility(VISIBLE);
            }
        } else {
            if (soldOutText.getVisibility() != GONE) {
                soldOutText.setVisibility(GONE);
            }
        }
        // Each setData replaces the listener, so a click always uses the bean from the latest
        // call.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> utParams = new HashMap<>(3);
                if (!TextUtils.isEmpty(weiShopCommodityBean.spoor)) {
                    utParams.put("spoor", weiShopCommodityBean.spoor);
                }
                utParams.put("itemId", weiShopCommodityBean.itemId);
                if (!TextUtils.isEmpty(eventName)) {
                    // "name&sort" is split, e.g. "shop_item&3" sends event "shop_item" with sort
                    // "3". eventName itself is kept, so every click on this view sends the sort.
                    String clickEvent = eventName;
                    if (eventName.contains("&")) {
                        String[] datas = eventName.split("&");
                        utParams.put("sort", datas[1]);
                        clickEvent = datas[0];
                    }
                    WDUT.commitClickEvent(clickEvent, utParams);
                }

                // The same videoUrl is sent under both video keys.
                Map<String, String> params = new HashMap<>(1);
                params.put("product_id", weiShopCommodityBean.itemId);
                params.put("videoUrl", weiShopCommodityBean.videoUrl);
                params.put("head_video_url", weiShopCommodityBean.videoUrl);
                WDBRoute.goodsDetail(getContext(), params);
            }
        });
    }

    /**
     * The rmb string always leads. With points the result is that string, pointPrice, "+", the
     * point count and "积分": pointPrice "9.90" and 50 points gives the rmb string followed by
     * "9.90+50积分". Without points, only itemPrice follows.
     */
    private void setPrice(String itemPrice, String pointPrice, int goodsPoint) {
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
        priceBuilder.append(getContext().getString(R.string.wdb_shop_rmb));
        if (goodsPoint > 0) {
            if (!TextUtils.isEmpty(itemPrice)) {
                priceBuilder.append(pointPrice);
            }
            priceBuilder.append("+").append(String.valueOf(goodsPoint)).append("积分");
        } else {
            if (!TextUtils.isEmpty(itemPrice)) {
                priceBuilder.append(itemPrice);
            }
        }

        // The text is set as a plain String, so no span is kept.
        priceText.setText(priceBuilder.toString());
    }

}
