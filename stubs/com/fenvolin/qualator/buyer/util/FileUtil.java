/* Stand-in for the maker's small key/value file store: strings kept in the SharedPreferences "shop_file_util". */
package com.fenvolin.qualator.buyer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.List;

public final class FileUtil {

    public interface Action<T> {
        void call(T t);
    }

    private FileUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("shop_file_util", Context.MODE_PRIVATE);
    }

    /** null when nothing is stored under key. */
    public static String loadString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /** Hands the stored string, or null, to action. */
    public static void loadString(Context context, String key, Action<String> action) {
        action.call(loadString(context, key));
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void clearValue(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /** null when nothing is stored under key. */
    public static List<String> getStrings(Context context, String key) {
        String value = loadString(context, key);
        return value == null ? null : JSON.parseArray(value, String.class);
    }

    /** A null array removes the key. */
    public static void saveStrings(Context context, String key, String[] values) {
        if (values == null) {
            clearValue(context, key);
        } else {
            saveString(context, key, JSON.toJSONString(Arrays.asList(values)));
        }
    }
}
