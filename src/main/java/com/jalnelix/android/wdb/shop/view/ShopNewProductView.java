/*
 * Product card that shows a search item's image, name, price, an optional sales count and a
 * sold-out label. Every constructor inflates the layout and looks up its views, so setData can be
 * called at any time afterwards. setData rebuilds the price row on each call. The sales text is
 * added only if it fits in the width left after the price, which is estimated as half the screen
 * width minus 38dp, minus the price width, minus a 4dp gap.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.SearchItemDO;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

/**
 * 新商品视图
 */

public class ShopNewProductView extends ConstraintLayout {
    private WdImageView productImage;
    private TextView soldOutText;
    private TextView descText;
    private LinearLayout priceInfoLayout;

    public ShopNewProductView(Context context) {
        super(context);
        initViews();
    }

    public ShopNewProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShopNewProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this view as the root attaches the layout's views as children, which the
     * findViewById lookups need.
     */
    private void initViews() {
        inflate(getContext(), R.layout.wdb_shop_new_product_view, this);
        productImage = findViewById(R.id.img_product);
        soldOutText = findViewById(R.id.txt_sold_out);
        descText = findViewById(R.id.txt_des);
        priceInfoLayout = findViewById(R.id.ll_price_info);
    }

    /**
     * Null data returns at once and leaves the previous content on screen.
     */
    public void setData(SearchItemDO data) {
        if (data == null) {
            return;
        }
        productImage.setAspectRatio(getImageRatio(data.getItemImg()));
        productImage.load(data.getItemImg());
        //设置描述文字
        if (!TextUtils.isEmpty(data.getItemName())) {
            // Trims the name. A null or empty name clears the text so a name from earlier data
            // does not remain.
            descText.setText(data.getItemName().trim());
        } else {
            descText.setText("");
        }
        //设置价格文字
        String price = data.getPrice();
        // Estimates the width budget. For example, on a 1080px-wide screen at density 3 this is
        // 540 − 114 = 426px.
        int textViewArea = AppUtil.getScreenWidth(getContext()) / 2 - (int) AppUtil.DensityUtil.dip2px(getContext(), 38);
        TextView priceText = createPriceView(getContext());
        priceText.setText("¥" + price);
        // Clears the row before adding, so repeated calls do not stack price views.
        priceInfoLayout.removeAllViews();
        priceInfoLayout.addView(priceText);
        // Measuring with 0 for both dimensions is UNSPECIFIED, which gives the text's natural
        // width regardless of the parent. For example, a width of 150px leaves 276px in the
        // budget.
        priceText.measure(0, 0);
        textViewArea -= priceText.getMeasuredWidth();
        //设置销量文字
        if (!TextUtils.isEmpty(data.getSold())) {
            int sellValueGap = (int) AppUtil.DensityUtil.dip2px(getContext(), 4);
            // Reserves 4dp (12px at density 3, leaving 264px). The sales text is added only if its
            // natural width is strictly less than what remains; otherwise it is left out rather
            // than truncated.
            textViewArea -= sellValueGap;
            TextView soldText = createSoldView(getContext());
            soldText.setText("销量" + data.getSold());
            soldText.measure(0, 0);
            if (soldText.getMeasuredWidth() < textViewArea) {
                // A MATCH_PARENT width lets the right-aligned sales text sit at the far edge of
                // the row. The bottom margin is 2 raw pixels.
                LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                priceParams.bottomMargin = 2;
                priceInfoLayout.addView(soldText, priceParams);
            }
        }
        //设置"已抢光"文字
        boolean isEmpty = data.getStock() != null && data.getStock() <= 0;
        if (isEmpty) {
            // Visibility is changed only when it differs from the current state.
            if (soldOutText.getVisibility() != VISIBLE) {
                soldOutText.setVisibility(VISIBLE);
            }
        } else {
            if (soldOutText.getVisibility() != GONE) {
                soldOutText.setVisibility(GONE);
            }
        }
    }

    /**
     * Reads a ratio from the image URL's path, passing 1.0f, then clamps it to between 0.75 and 1.
     * For example, 1.5 becomes 1 and 0.5 becomes 0.75.
     */
    private float getImageRatio(String url) {
        WdImageUrl wdImageUrl = WdImageUrl.from(url);
        float ratio = wdImageUrl.getRatioInPath(1.0f);
        //宽高比最大为1，最小为0.75
        if (ratio > 1f) {
            ratio = 1f;
        } else if (ratio < 0.75f) {
            ratio = 0.75f;
        }
        return ratio;
    }

    /**
     * Price text is red, 16sp, fake-bold and aligned to the bottom, so it lines up with the
     * smaller sales text.
     */
    private TextView createPriceView(Context context) {
        TextView textView = new TextView(context);
        //设置字体颜色
        textView.setTextColor(Color.parseColor("#F2263F"));
        //设置字体大小
        textView.setTextSize(16);
        //设置字体加粗
        textView.getPaint().setFakeBoldText(true);
        //底部对齐
        textView.setGravity(Gravity.BOTTOM);
        return textView;
    }

    /**
     * Sales text is light gray, 12sp and right-aligned.
     */
    private TextView createSoldView(Context context) {
        TextView textView = new TextView(context);
        //设置字体颜色
        textView.setTextColor(Color.parseColor("#FFCCCCCC"));
        //设置字体大小
        textView.setTextSize(12);
        //居右，并不居中
        textView.setGravity(Gravity.RIGHT);
        return textView;
    }
}
