/* Stand-in for the maker's web container: reports a web view problem, here to the log. */
package com.jalnelix.android.wdb.webview.util;

import android.util.Log;

import java.util.Arrays;

public class WebViewHookUtil {

    public static void reportWebViewIssue(String issue, Object[] args) {
        Log.w("WebViewHookUtil", issue + " " + Arrays.toString(args));
    }
}
