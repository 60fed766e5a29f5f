/* Stand-in for the maker's Weex library (around a JS renderer): whether the page of a context is still on screen. */
package com.jalnelix.android.wdb.weex.util;

import android.app.Activity;
import android.content.Context;

public class WeexPageAliveUtil {
    public static boolean isAlive(Context context) {
        if (!(context instanceof Activity)) {
            return context != null;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
