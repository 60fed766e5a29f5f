/*
 * Opens URLs in the app's webview through WDBRoute. The request overloads post with optional form
 * parameters, and the toStaticH5 overloads issue a GET with optional headers. Shorter overloads
 * pass null for the missing title, parameters or headers.
 */
package com.jalnelix.android.wdb.shop.util;

import android.content.Context;
import android.text.TextUtils;

import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.HashMap;

public class HybridClient {

    public static boolean request(Context context, String url){

        return request(context, url, null);
    }

    public static boolean request(Context context, String url, String title){

        return request(context, url, title, null);

    }

    public static boolean request(Context context, String url, String title, HashMap<String, String> params) {

        return interceptor(context, url, title, params);

    }

    private static boolean interceptor(Context context, String url,  String title, HashMap<String, String> body) {

        // A null context or empty url returns false without routing.
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }

        return post(context, url, title, body);

    }

    private static boolean post(Context context, String url, String title, HashMap<String, String> body) {

        return WDBRoute.webviewPost(context, url, title, body);

    }

    /**
     * 进入h5页
     * @param url 页面地址
     */
    public static boolean toStaticH5(Context context, String url){

        // Only this overload rejects an empty url and trims it; the other toStaticH5 overloads
        // pass url to the router as given.
        if (TextUtils.isEmpty(url)) {

            return false;

        }

        return toStaticH5(context, url.trim(), null);
    }

    /**
     * 进入h5页
     * @param url 页面地址
     * @param title 标题
     */
    public static boolean toStaticH5(Context context, String url, String title) {

        return toStaticH5(context, url, title, null);

    }

    public static boolean toStaticH5(Context context, String url, String title, HashMap<String, String> headers) {

        return WDBRoute.webviewGet(context, url, title, headers);

    }



}
