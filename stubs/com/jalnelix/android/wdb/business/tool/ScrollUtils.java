/* Stand-in for the maker's business tool library: a colour with the given opacity (0..1). */
package com.jalnelix.android.wdb.business.tool;

public class ScrollUtils {

    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        return a | (baseColor & 0x00ffffff);
    }
}
