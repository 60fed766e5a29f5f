/*
 * Reads and writes boolean flags in one private SharedPreferences file named after the package.
 * The file is reopened through the application context on each call.
 */
package com.jalnelix.android.wdb.shop.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ShopPreferenceUtil {

    private static final String PREFERENCE_NAME = "com.jalnelix.android.wdb.shop";

    private ShopPreferenceUtil() {

    }

    private static SharedPreferences getPreferences() {
        return ShopUtil.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static Boolean getBooleanPreference(String key) {
        // A key that was never written reads as true, so a flag is on by default until someone
        // sets it false.
        return getPreferences().getBoolean(key, true);
    }

    public static void setBooleanPreference(String key, Boolean value) {
        SharedPreferences settings = getPreferences();
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        // apply makes the new value visible to later reads at once and writes it to disk in the
        // background.
        editor.apply();
    }
}
