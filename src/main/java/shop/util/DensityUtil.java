/*
 * Converts a dp value to pixels for a Context by sending every call to AppUtil.DensityUtil.dip2px,
 * so all three method names give identical results.
 */
package shop.util;

import android.content.Context;

import com.jalnelix.android.wdb.business.tool.AppUtil;

/**
 * dp 与 px 的换算
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return AppUtil.DensityUtil.dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }
}
