package com.jalnelix.android.wdb.shop.util;

import android.content.Context;

import shop.util.DensityUtil;

/**
 * dp 与 px 的换算，同 shop.util.DensityUtil
 */
public class ShopDensityUtil {

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
