/*
 * Stand-in for the host app's router. Routes to this bundle's own screens start them by class
 * name with the extras they read (a Map's entries also go into the query of the intent's data,
 * from which the screens read mParams); the int args are intent flags. Routes to the host's pages
 * start ACTION_VIEW on the host's URL, buyerapp://wdb/<page>?<params>. The host's web view hands
 * its in-app links, http://wdb/<page>?<params>, to the router (Nav).
 */
package com.jalnelix.android.wdb.route;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvolin.nav.Nav;

import java.util.Map;

public class WDBRoute {

    private static final String SHOP = "com.jalnelix.android.wdb.shop.activity.";
    private static final String HOST = "buyerapp://wdb/";

    public static void allCategoryPage(Context context, Bundle extras) {
        open(context, SHOP + "ShopAllCategoryActivity", null, null, extras);
    }

    public static void searchGoodsInShop(Context context, Bundle extras) {
        open(context, SHOP + "search.SearchInShopActivity", null, null, extras);
    }

    public static void searchGoodsResultInShop(Context context, Integer flags, Bundle extras) {
        open(context, SHOP + "search.SearchResultInShopActivity", null, flags, extras);
    }

    public static void shopCategoryList(Context context, Integer flags, Bundle extras) {
        open(context, SHOP + "WeiShopCategoryListActivity", null, flags, extras);
    }

    public static void commodityFilter(Context context, Map<String, ?> params, Integer flags, Bundle extras) {
        open(context, SHOP + "WeiShopCategoryFilterSearchResultActivityV1", params, flags, extras);
    }

    public static void shopUpdateDiscount(Context context, Map<String, ?> params) {
        open(context, SHOP + "WeiShopUpdateAndDiscountActivity", params, null, null);
    }

    public static void shopDetail(Context context, Map<String, ?> params) {
        open(context, SHOP + "WeiShopDetailTemplateContainerActivity", params, null, null);
    }

    public static void goodsDetail(Context context, Map<String, ?> params) {
        view(context, url("item_detail", params), null);
    }

    public static void personalProfile(Context context, String userId, String from) {
        view(context, HOST + "seller_profile?userId=" + Uri.encode(userId) + "&from=" + Uri.encode(from), null);
    }

    public static void navToFeedDetail(Context context, Map<String, ?> params) {
        view(context, url("feed_detail", params), null);
    }

    public static void imChatList(Context context) {
        view(context, HOST + "chat_list", null);
    }

    public static void imChatDetail(Context context, Map<String, ?> params, Bundle extras) {
        view(context, url("chat_detail", params), extras);
    }

    public static void recommondShop(Context context, Bundle extras) {
        view(context, HOST + "recommend_shop", extras);
    }

    public static void shopTagDetail(Context context, Bundle extras) {
        view(context, HOST + "shop_tag_detail", extras);
    }

    public static void syveVan(Context context, String groupId, String groupName, String userId) {
        view(context, HOST + "collect_group?groupId=" + Uri.encode(groupId) + "&groupName="
                + Uri.encode(groupName) + "&userId=" + Uri.encode(userId), null);
    }

    /** Opens {@code url} in the host's web view by GET with the query data {@code data}; false when there is no context or url. */
    public static boolean webviewGet(Context context, String url, String data, Map<String, String> headers) {
        return webview(context, url, data, headers, "GET");
    }

    /** Opens {@code url} in the host's web view by POST with the body {@code data}; false when there is no context or url. */
    public static boolean webviewPost(Context context, String url, String data, Map<String, String> headers) {
        return webview(context, url, data, headers, "POST");
    }

    private static boolean webview(Context context, String url, String data, Map<String, String> headers, String method) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://wdb/")) {
            return Nav.from(context).toUri(url);
        }
        Uri.Builder builder = Uri.parse(HOST + "webview").buildUpon()
                .appendQueryParameter("url", url).appendQueryParameter("method", method);
        if (data != null) {
            builder.appendQueryParameter("data", data);
        }
        Bundle extras = new Bundle();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                extras.putString(header.getKey(), header.getValue());
            }
        }
        return view(context, builder.build().toString(), extras);
    }

    private static String url(String page, Map<String, ?> params) {
        Uri.Builder builder = Uri.parse(HOST + page).buildUpon();
        if (params != null) {
            for (Map.Entry<String, ?> param : params.entrySet()) {
                if (param.getValue() != null) {
                    builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                }
            }
        }
        return builder.build().toString();
    }

    private static void open(Context context, String className, Map<String, ?> params, Integer flags, Bundle extras) {
        Intent intent = new Intent().setClassName(context, className);
        if (params != null) {
            intent.setData(Uri.parse(url(className.substring(className.lastIndexOf('.') + 1), params)));
            for (Map.Entry<String, ?> param : params.entrySet()) {
                if (param.getValue() != null) {
                    intent.putExtra(param.getKey(), String.valueOf(param.getValue()));
                }
            }
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (flags != null) {
            intent.addFlags(flags);
        }
        start(context, intent);
    }

    private static boolean view(Context context, String url, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (extras != null) {
            intent.putExtras(extras);
        }
        try {
            start(context, intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
