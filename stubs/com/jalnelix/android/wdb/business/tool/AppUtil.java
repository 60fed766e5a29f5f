/* Stand-in for the maker's business tool library: the application context (the host's, found through ActivityThread) and screen metrics. */
package com.jalnelix.android.wdb.business.tool;

import android.content.Context;
import android.util.DisplayMetrics;

public class AppUtil {


    public static Context getAppContext() {
        return com.fenvolin.Globals.getApplication();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static class DensityUtil {
        public static int dip2px(Context context, float dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
