/*
 * Two more names for the dp-to-pixel conversion, each forwarding to DensityUtil.dip2px, so results
 * always match DensityUtil.
 */
package shop.util;

import android.content.Context;

/**
 * dp 与 px 的换算，同 DensityUtil
 */
public class DimensionUtil {

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
