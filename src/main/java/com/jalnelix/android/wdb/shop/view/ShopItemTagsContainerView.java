/*
 * Builds a horizontal row of product tag views from CommonTag data. Each setData call clears the
 * previous children, turns each usable tag into a view through addTagView, and shows the row; null
 * or empty input only hides it. A tag whose showType is "0" becomes a small red text label with a
 * tag background, and any other non-empty showType becomes an image view that loads the tag's
 * logo. setTagLayoutParams sizes each view and spaces it from the one before it.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.WDBImageRadioUtils;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.List;

import shop.util.DensityUtil;

/**
 * 商品标签容器
 */


public class ShopItemTagsContainerView extends LinearLayout {

    public ShopItemTagsContainerView(Context context) {
        super(context);
        initOrientation();
    }

    public ShopItemTagsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOrientation();
    }

    private void initOrientation() {
        setOrientation(HORIZONTAL);
    }

    /**
     * A null or empty list only hides the row, and existing children are left in place. Otherwise
     * the row is rebuilt from scratch, so repeated calls do not pile up views from earlier data.
     */
    public void setData(List<WeiShopCommodityBean.CommonTag> commonTags) {
        if (commonTags == null || commonTags.isEmpty()) {
            setVisibility(GONE);
        } else {
            // Removes children without requesting layout; the addView calls that follow request
            // it.
            removeAllViewsInLayout();
            for (int i = 0; i < commonTags.size(); i++) {
                // Passes the list position as the index, which setTagLayoutParams uses to decide
                // whether the view gets a leading margin.
                addTagView(i, commonTags.get(i));
            }
            setVisibility(VISIBLE);
        }
    }

    /**
     * For a single tag: it is placed at index 0, so it gets no leading margin. The row is made
     * visible for any non-null tag, even when addTagView adds no view for it.
     */
    public void setData(WeiShopCommodityBean.CommonTag mTags) {
        if (mTags == null) {
            setVisibility(GONE);
            return;
        }
        removeAllViewsInLayout();
        addTagView(0, mTags);
        setVisibility(VISIBLE);
    }

    /**
     * Adds nothing for a null tag, an empty showType, a text tag without a title, or an image tag
     * without a logo.
     */
    private void addTagView(int index, WeiShopCommodityBean.CommonTag tag) {
        if (tag == null) return;
        if (!TextUtils.isEmpty(tag.showType)) {
            if (tag.showType.equals("0")) {  // 商品标签
                if (TextUtils.isEmpty(tag.title)) return;
                TextView textView = new TextView(getContext());
                textView.setBackgroundResource(R.drawable.wdb_shop_bg_shop_item_tag);
                // Pads 2dp on the left and right only, so the height follows the text.
                textView.setPadding(DensityUtil.dip2px(getContext(), 2)
                        , 0, DensityUtil.dip2px(getContext(), 2), 0);
                textView.setTextColor(getResources().getColor(R.color.wdb_shop_red00));
                textView.setTextSize(11);
                textView.setText(tag.title);
                setTagLayoutParams(textView, index);
                addView(textView);
            } else {
                if (TextUtils.isEmpty(tag.logo)) return;
                WdImageView imageView = new WDImageView(AppUtil.getAppContext());
                imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                setTagLayoutParams(imageView, index);
                // Uses the reciprocal of getImageRatio's result; for example, a result of 2.0
                // gives an aspect ratio of 0.5.
                imageView.setAspectRatio(1.0F / WDBImageRadioUtils.getImageRatio(tag.logo, 3.6666667F));
                imageView.load(tag.logo);
                addView(imageView);
            }
        }
    }

    /**
     * Width always wraps the content. Height wraps for TextViews and is fixed at 15dp for any
     * other view, so image tags share one height. Every index other than 0 gets a 5dp left margin,
     * which separates it from the previous tag.
     */
    public void setTagLayoutParams(View view, int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
                , view instanceof TextView ? LayoutParams.WRAP_CONTENT : DensityUtil.dip2px(getContext(), 15));
        if (index != 0) {
            params.setMargins(DensityUtil.dip2px(getContext(), 5), 0, 0, 0);
        }
        view.setLayoutParams(params);
    }
}
