package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.model.RelateShopBean;
import com.jalnelix.android.wdb.shop.util.ShopDensityUtil;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 相关店铺：横向滚动的一排店铺（logo、店名），点击进入店铺
 */
public class RelateShopsView extends AbsFeedHorizontalScrollTestB<RelateShopBean, LinearLayout> {

    public RelateShopsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LinearLayout createItemView(Context context, int index) {
        int size = ShopDensityUtil.dip2px(context, 64);
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setLayoutParams(new LayoutParams(ShopDensityUtil.dip2px(context, 88), LayoutParams.WRAP_CONTENT));
        item.addView(new WdImageView(context), new LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setSingleLine(true);
        name.setTextColor(0xFF222222);
        item.addView(name);
        return item;
    }

    @Override
    public void bindItem(LinearLayout view, final RelateShopBean item, int index) {
        ((WdImageView) view.getChildAt(0)).load(item.logo);
        ((TextView) view.getChildAt(1)).setText(item.shopName);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> param = new HashMap<>(2);
                param.put("shop_id", item.shopId);
                param.put("spoor", item.spoor);
                WDBRoute.shopDetail(getContext(), param);
            }
        });
    }
}
