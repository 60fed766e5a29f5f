/*
 * Decides from the "jubao_new" remote config JSON whether report entries are shown for shops and
 * items, and supplies their report URL templates. report picks the item or shop template,
 * substitutes ids into the part after "url=", URL-encodes that part and opens the result through
 * Nav. If reporting is inactive or the caller passes an unknown source, nothing is opened.
 */
package com.jalnelix.android.wdb.shop.util;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolin.nav.Nav;
import com.fenvolin.qualator.buyer.appconfig.ConfigUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ShopReportUtil {

    /**
     * Values for the from argument of report; any other value falls to the default branch and
     * opens nothing.
     */
    public final static int FROM_ITEM = 1;
    public final static int FROM_SHOP = 2;

    /**
     * 是否展示出店铺的举报
     */
    public static boolean isReportShopActive() {
        boolean result = false;
        JSONObject json = getJsonFromConfigKey("jubao_new");
        if (json != null) {
            result = json.optBoolean("is_active_shop", false);
        }
        return result;
    }

    /**
     * 获取店铺举报的URL
     */
    public static String getReportShopUrl() {
        JSONObject json = getJsonFromConfigKey("jubao_new");
        // The URL is returned only while the matching active flag is true. optString yields ""
        // when the URL key is missing.
        if (json != null && json.optBoolean("is_active_shop", false)) {
            return json.optString("shopurl");
        }
        return null;
    }

    /**
     * 是否展示出商品的举报
     */
    public static boolean isReportItemActive() {
        boolean result = false;
        JSONObject json = getJsonFromConfigKey("jubao_new");
        if (json != null) {
            result = json.optBoolean("is_active_item", false);
        }
        return result;
    }

    /**
     * 获取商品举报的URL
     */
    public static String getReportItemUrl() {
        JSONObject json = getJsonFromConfigKey("jubao_new");
        if (json != null && json.optBoolean("is_active_item", false)) {
            return json.optString("itemurl");
        }
        return null;
    }

    public static void report(Context context, int from, String id, String shopId) {
        String url = null;
        int index;
        switch (from) {
            case FROM_ITEM:
                url = getReportItemUrl();
                if (url == null) {
                    break;
                }
                index = url.indexOf("url=");
                String headurl = url.substring(0, index + 4);
                String lasturl = url.substring(index + 4, url.length());
                lasturl = lasturl.replace("#itemID#", id);
                lasturl = lasturl.replace("#shopID#", shopId);
                // The single-argument URLEncoder.encode uses the platform default character
                // encoding.
                url = headurl + URLEncoder.encode(lasturl);
                break;

            case FROM_SHOP:
                url = getReportShopUrl();
                if (url == null) {
                    break;
                }
                index = url.indexOf("url=");
                headurl = url.substring(0, index + 4);
                lasturl = url.substring(index + 4, url.length());
                // For a shop report the id argument itself fills #shopID#.
                lasturl = lasturl.replace("#shopID#", id);
                url = headurl + URLEncoder.encode(lasturl);
                break;

            default:
                break;
        }
        // url is still null here when reporting is disabled or from is unknown, so no navigation
        // happens.
        if (!TextUtils.isEmpty(url)) {
            Nav.from(context).toUri(url);
        }
    }

    private static JSONObject getJsonFromConfigKey(String key) {
        return ConfigUtil.getConfig(key);
    }
}
