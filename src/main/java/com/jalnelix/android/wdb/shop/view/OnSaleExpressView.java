package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 店铺优惠：会员折扣和满减两行，空的一行不显示
 */
public class OnSaleExpressView extends LinearLayout {
    private final TextView vipView;
    private final TextView reduceView;

    public OnSaleExpressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        vipView = new TextView(context);
        reduceView = new TextView(context);
        vipView.setTextColor(0xFFF2263F);
        reduceView.setTextColor(0xFFF2263F);
        addView(vipView);
        addView(reduceView);
    }

    public void setData(String vipMsg, String reduceMsg) {
        vipView.setText(vipMsg);
        vipView.setVisibility(TextUtils.isEmpty(vipMsg) ? GONE : VISIBLE);
        reduceView.setText(reduceMsg);
        reduceView.setVisibility(TextUtils.isEmpty(reduceMsg) ? GONE : VISIBLE);
        setVisibility(TextUtils.isEmpty(vipMsg) && TextUtils.isEmpty(reduceMsg) ? GONE : VISIBLE);
    }
}
