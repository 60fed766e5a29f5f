/*
 * Renders one product card in a two-column shop list: an image with a clamped ratio, the trimmed
 * name, a price row with an optional sold count that is left out when it would not fit, a sold-out
 * badge, an optional image tag, and an optional reputation block with a quote mark, user icon,
 * name and buy count. bindWithPage stores the page name and calls setData. setData rebuilds every
 * section from the item and replaces both click listeners. Each listener first calls
 * trackExposure, which reads the stored pageName, then opens either the item's detail page or the
 * reputation block's target URL.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NumberUtils;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.ShopCommodityBeanV1;
import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.HashMap;
import java.util.Map;

import shop.util.AppContextHolder;
import shop.util.CenteredImageSpan;
import shop.util.DensityUtil;

public class ShopNewProductViewV1 extends ConstraintLayout {

    private WdImageView productImage;
    private TextView soldOutText;
    private TextView descText;

    private LinearLayout priceLayout;
    private TagsLayout tagsLayout;

    private LinearLayout reputationLayout;
    private TextView reputationText;
    private WdImageView logoImage;
    private TextView nameText;
    private TextView buyCountText;

    /**
     * Width budget for the price row: half the screen width minus 38dp. For example, a 1080px
     * screen at density 3 gives 540 - 114 = 426px.
     */
    private int maxTextWidth;
    /**
     * Event name used by trackExposure, optionally in the form "page&sort". It stays null until
     * bindWithPage sets it, and while it is empty no click event is committed.
     */
    private String pageName;

    public ShopNewProductViewV1(Context context) {
        super(context);
        initViews();
    }

    public ShopNewProductViewV1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShopNewProductViewV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this view and caches the child views. The tag row is limited to one
     * line, with 6dp between tags.
     */
    private void initViews() {
        inflate(getContext(), R.layout.wdb_shop_new_product_view_v1, this);
        productImage = findViewById(R.id.img_product);
        soldOutText = findViewById(R.id.txt_sold_out);
        descText = findViewById(R.id.txt_des);

        priceLayout = findViewById(R.id.ll_price_info);
        tagsLayout = findViewById(R.id.fl_tag);
        tagsLayout.setSingleLine(true);
        tagsLayout.setHorSpace(AppUtil.DensityUtil.dip2px(getContext(), 6));

        reputationLayout = findViewById(R.id.ll_reputation);
        reputationText = findViewById(R.id.tv_reputation);
        logoImage = findViewById(R.id.img_logo);
        nameText = findViewById(R.id.tv_name);
        buyCountText = findViewById(R.id.tv_buy_count);

        maxTextWidth = AppUtil.getScreenWidth(getContext()) / 2 - AppUtil.DensityUtil.dip2px(getContext(), 38);
    }

    public void bindWithPage(final ShopCommodityBeanV1 item, String pageName) {
        this.pageName = pageName;
        setData(item);
    }

    /**
     * Binds an item; a null item leaves the view as it was. Each section is cleared or hidden
     * before it is refilled, so a reused view does not keep a previous item's price views, tags or
     * reputation block.
     */
    public void setData(final ShopCommodityBeanV1 item) {
        if (item == null) {
            return;
        }

        // The aspect ratio is set before loading so the image slot is sized from the URL's ratio,
        // as clamped by getImageRatio.
        productImage.setAspectRatio(getImageRatio(item.itemImg));
        productImage.load(item.itemImg);

        if (!TextUtils.isEmpty(item.itemName)) {
            descText.setText(item.itemName.trim());
        } else {
            descText.setText("");
        }

        String priceStr = item.price;

        // The price row is rebuilt from scratch on every bind.
        priceLayout.removeAllViews();
        int maxWidth = maxTextWidth;
        TextView priceView = createPriceView(getContext());
        priceView.setText("¥" + priceStr);
        priceLayout.addView(priceView);
        // measure(0, 0) passes an unspecified spec, so getMeasuredWidth returns the text's natural
        // width.
        priceView.measure(0, 0);
        int restWidth = maxWidth - priceView.getMeasuredWidth();

        if (!TextUtils.isEmpty(item.sold)) {
            // A further 4dp is reserved as a gap, and the sold count is added only if its natural
            // width is strictly below what remains. With a 426px budget, a 200px price and a 12px
            // gap leave 214px, so a 150px sold label is shown and a 220px one is left out.
            restWidth = restWidth - AppUtil.DensityUtil.dip2px(getContext(), 4);
            TextView soldView = createSoldView(getContext());
            soldView.setText("销量" + item.sold);
            soldView.measure(0, 0);
            if (soldView.getMeasuredWidth() < restWidth) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = 2;
                priceLayout.addView(soldView, layoutParams);
            }
        }

        // A null stock hides the badge, and a stock that parses to zero or less shows it.
        // Visibility is written only when it differs from the current value.
        if (item.stock != null && NumberUtils.toLong(item.stock) <= 0L) {
            if (soldOutText.getVisibility() != View.VISIBLE) {
                soldOutText.setVisibility(View.VISIBLE);
            }
        } else if (soldOutText.getVisibility() != View.GONE) {
            soldOutText.setVisibility(View.GONE);
        }

        reputationLayout.setVisibility(View.GONE);
        tagsLayout.setVisibility(View.GONE);
        tagsLayout.removeAllViews();

        final WeiShopCommodityBean.CommonTag tag = new WeiShopCommodityBean.CommonTag();

        // Only the image under key "A" is used. It becomes a single image tag, because showType
        // "1" selects the image branch in addTag.
        if (item.tagDO != null && item.tagDO.images != null && item.tagDO.images.size() > 0 && !TextUtils.isEmpty(item.tagDO.images.get("A"))) {
            tagsLayout.setVisibility(View.VISIBLE);
            tag.showType = "1";
            tag.logo = item.tagDO.images.get("A");
            setData(tag);
        }

        // The reputation block appears only when catalystTxt is non-empty.
        if (item.extend != null && !TextUtils.isEmpty(item.extend.catalystTxt)) {
            ShopCommodityBeanV1.Extend extend = item.extend;
            reputationLayout.setVisibility(View.VISIBLE);
            String formatText = AppContextHolder.formatText(extend.catalystTxt);
            // The first character is a placeholder that the span over [0,1) draws over with the
            // quotation-mark drawable, centered by CenteredImageSpan. The drawable gets explicit
            // bounds because a span draws a drawable at its set bounds.
            String text = "图 " + formatText;
            SpannableString spannableString = new SpannableString(text);
            Drawable drawable = getResources().getDrawable(R.drawable.wdb_shop_quotation_mark);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            reputationText.setText(spannableString);

            logoImage.load(extend.experienceUserIcon);

            nameText.setText(extend.experienceUserName);

            // The buy count's visibility is set in both branches, since a reused view may still
            // carry the previous item's visibility.
            if (TextUtils.isEmpty(extend.experienceUserBuyCountTxt)) {
                buyCountText.setVisibility(GONE);
            } else {
                buyCountText.setVisibility(VISIBLE);
                buyCountText.setText(extend.experienceUserBuyCountTxt);
            }
        }

        // This listener is replaced on each bind and captures this item. Tracking runs with an
        // empty exposure type, which gives experienceTag 0, and then the detail page opens with
        // the item id.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                trackExposure(item, "");

                Map<String, String> params = new HashMap<>(1);
                params.put("product_id", item.itemId);
                WDBRoute.goodsDetail(getContext(), params);
            }
        });

        // Opens the reputation target URL through Nav when it is present, tagging the event with
        // experienceTag 1. Otherwise it behaves like the card click.
        reputationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(item.extend.targetUrl)) {
                    trackExposure(item, item.extend.targetUrl);
                    Nav.from(getContext()).toUri(item.extend.targetUrl);
                } else {
                    trackExposure(item, "");
                    Map<String, String> params = new HashMap<>(1);
                    params.put("product_id", item.itemId);
                    WDBRoute.goodsDetail(getContext(), params);
                }
            }
        });
    }

    /**
     * Builds click-event parameters and commits them under pageName. is_show_exp is 1 when the
     * reputation text is present, experienceTag is 1 when exposureType is non-empty, and spoor is
     * added only when set. A pageName such as "list&2" is split into the event name "list" and a
     * sort parameter of "2". Nothing is committed when pageName is empty.
     */
    public void trackExposure(ShopCommodityBeanV1 itemBean, String exposureType) {
        Map<String, String> params = new HashMap<>();
        if (itemBean.extend != null && !TextUtils.isEmpty(itemBean.extend.catalystTxt)) {
            params.put("is_show_exp", "1");
        } else {
            params.put("is_show_exp", "0");
        }

        params.put("itemId", itemBean.itemId);
        if (!TextUtils.isEmpty(itemBean.spoor)) {
            params.put("spoor", itemBean.spoor);
        }

        if (!TextUtils.isEmpty(exposureType)) {
            params.put("experienceTag", "1");
            if (!TextUtils.isEmpty(pageName)) {
                String page = pageName;
                if (page.contains("&")) {
                    String[] names = page.split("&");
                    params.put("sort", names[1]);
                    page = names[0];
                }
                WDUT.commitClickEvent(page, params);
            }
        } else {
            params.put("experienceTag", "0");
            if (!TextUtils.isEmpty(pageName)) {
                String page = pageName;
                if (page.contains("&")) {
                    String[] names = page.split("&");
                    params.put("sort", names[1]);
                    page = names[0];
                }
                WDUT.commitClickEvent(page, params);
            }
        }
    }

    /**
     * Clamps the ratio read from the image URL into [0.75, 1]: 1.5 becomes 1, 0.5 becomes 0.75,
     * and 0.9 is kept.
     */
    private float getImageRatio(String imageUrl) {
        float imageRatio = WdImageUrl.from(imageUrl).getRatioInPath(1f);
        if (imageRatio > 1) {
            imageRatio = 1;
        } else if (imageRatio < 0.75f) {
            imageRatio = 0.75f;
        }
        return imageRatio;
    }

    /**
     * Price text is 16sp, red, faux-bold through the paint, and aligned to the bottom.
     */
    private TextView createPriceView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#F2263F"));
        textView.setTextSize(16);
        textView.getPaint().setFakeBoldText(true);
        textView.setGravity(Gravity.BOTTOM);
        return textView;
    }

    /**
     * Sold-count text is 12sp light gray and right-aligned. It fills the rest of the row through
     * the MATCH_PARENT params set in setData.
     */
    private TextView createSoldView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#FFCCCCCC"));
        textView.setTextSize(12);
        textView.setGravity(Gravity.RIGHT);
        return textView;
    }

    /**
     * Replaces the tag row's content with the single given tag.
     */
    private void setData(WeiShopCommodityBean.CommonTag tag) {
        if (tag == null) {
            return;
        }
        this.tagsLayout.removeAllViews();
        addTag(tag);
    }

    /**
     * A showType of "0" makes a text tag from title, and any other non-empty showType makes an
     * image tag from logo. A missing title or logo adds nothing.
     */
    private void addTag(WeiShopCommodityBean.CommonTag tag) {
        if (tag == null || TextUtils.isEmpty(tag.showType)) {
            return;
        }

        if (tag.showType.equals("0")) {
            if (TextUtils.isEmpty(tag.title)) {
                return;
            }
            TextView tv = createTagView(tag.title);
            applyTagLayoutParams(tv, "");
            tagsLayout.addView(tv);
        } else {
            if (TextUtils.isEmpty(tag.logo)) {
                return;
            }
            // The image tag is created on the application context and sized by
            // applyTagLayoutParams before it loads.
            WdImageView iv = new WDImageView(AppUtil.getAppContext());
            applyTagLayoutParams(iv, tag.logo);
            iv.setAspectRatio(WdImageUrl.from(tag.logo).getRatioInPath(3.6666667f));
            iv.load(tag.logo);
            tagsLayout.addView(iv);
        }
    }

    private TextView createTagView(String title) {
        TextView tv = new TextView(getContext());
        tv.setBackgroundResource(R.drawable.wdb_shop_bg_shop_item_tag);
        tv.setTextColor(getResources().getColor(R.color.wdb_shop_red00));
        tv.setTextSize(11.f);
        tv.setText(title);
        return tv;
    }

    /**
     * Text tags wrap their content. Image tags are 15dp tall and 15dp times the URL's ratio wide,
     * so a ratio of 11/3 gives a width of 55dp.
     */
    private void applyTagLayoutParams(View view, String logo) {
        int w = ViewGroup.LayoutParams.WRAP_CONTENT, h;
        if (view instanceof TextView) {
            h = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            float ratio = WdImageUrl.from(logo).getRatioInPath(11f / 3f);
            w = DensityUtil.dip2px(getContext(), 15 * ratio);
            h = DensityUtil.dip2px(getContext(), 15);
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(w, h));
    }

}
