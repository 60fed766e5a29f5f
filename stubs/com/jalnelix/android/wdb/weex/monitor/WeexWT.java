/* Stand-in for the maker's Weex library (around a JS renderer): the render monitor; reports go to the log. */
package com.jalnelix.android.wdb.weex.monitor;

import android.util.Log;

import java.util.Map;

public class WeexWT {
    private static final String TAG = "WeexWT";

    public static void commit(String page, int eventId, String event, String url, String msg, Map<String, String> args) {
        Log.i(TAG, page + " " + eventId + " " + event + " " + url + " " + msg + " " + args);
    }

    public static void commitRenderException(String page, String url, String errCode, Map<String, String> args) {
        Log.w(TAG, page + " render " + errCode + " " + url + " " + args);
    }

    public static void commitJSException(String page, String url, String errCode, Map<String, String> args) {
        Log.w(TAG, page + " js " + errCode + " " + url + " " + args);
    }
}
