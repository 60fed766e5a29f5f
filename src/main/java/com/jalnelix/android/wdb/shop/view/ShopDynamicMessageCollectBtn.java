package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 收藏浮层里的收藏按钮
 */
public class ShopDynamicMessageCollectBtn extends TextView {

    public ShopDynamicMessageCollectBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
