/*
 * Opens URLs in the app's web view through WDBRoute, using either POST or GET. Each POST entry
 * point fills the arguments it lacks with null and funnels into postIfValid, which refuses a null
 * context or empty URL before calling WDBRoute.webviewPost. GET entry points call
 * WDBRoute.webviewGet the same way, but only getUrl checks and trims the URL; the other two pass
 * theirs straight through.
 */
package shop.util;

import android.content.Context;
import android.text.TextUtils;

import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.HashMap;

public class WebViewRouteHelper {

    public static boolean postUrl(Context context, String url) {
        return WebViewRouteHelper.postUrlWithData(context, url, null);
    }

    public static boolean postUrlWithData(Context context, String url, String postData) {
        return WebViewRouteHelper.postUrlWithParams(context, url, postData, null);
    }

    public static boolean postUrlWithParams(Context context, String url, String postData, HashMap<String, String> httpCheckHeader) {
        return WebViewRouteHelper.postIfValid(context, url, postData, httpCheckHeader);
    }

    private static boolean postIfValid(Context context, String url, String postData, HashMap<String, String> httpCheckHeader) {
        // Returns false without routing, so callers learn the request was never made.
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }

        return postToWebView(context, url, postData, httpCheckHeader);
    }

    private static boolean postToWebView(Context context, String url, String postData, HashMap<String, String> httpCheckHeader) {
        return WDBRoute.webviewPost(context, url, postData, httpCheckHeader);
    }



    public static boolean getUrl(Context context, String url){
        if (TextUtils.isEmpty(url)){
            return false;
        }
        // Leading and trailing spaces are removed only on the GET path; POST URLs are passed as
        // given.
        final String trimmedUrl = url.trim();
        return getUrlWithData(context,trimmedUrl,null);
    }

    /**
     * No null or empty check happens here or in getUrlWithParams, so whatever is passed reaches
     * webviewGet unchanged.
     */
    public static boolean getUrlWithData(Context context, String trimmedUrl, String getData) {
        return getUrlWithParams(context,trimmedUrl,getData,null);
    }

    public static boolean getUrlWithParams(Context context, String trimmedUrl, String getData, HashMap<String, String> httpCheckHeader) {
        return WDBRoute.webviewGet(context, trimmedUrl, getData, httpCheckHeader);
    }

}
