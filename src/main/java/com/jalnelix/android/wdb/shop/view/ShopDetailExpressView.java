package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 店铺的配送说明（如包邮）
 */
public class ShopDetailExpressView extends TextView {

    public ShopDetailExpressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置说明文字，visible 决定这一行是否显示 */
    public void setText(CharSequence text, boolean visible) {
        setText(text);
        setVisibility(visible ? VISIBLE : GONE);
    }
}
