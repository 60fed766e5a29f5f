/*
 * Reads report switches from the jubao_new config and opens the shop report page. getShopReportUrl
 * gives a URL only while is_active_shop is true, and reportShop fills in the shop id before
 * navigating.
 */
package shop.util;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolin.nav.Nav;
import com.fenvolin.qualator.buyer.appconfig.ConfigUtil;

import org.json.JSONObject;

public class ShopReportHelper {

    public static String getShopReportUrl() {
        JSONObject json = getJubaoConfig("jubao_new");
        if (json != null) {
            boolean isActiveShop = json.optBoolean("is_active_shop",false);
            if(isActiveShop){
                // optString returns an empty string when the key is missing, which reportShop
                // treats as no URL.
                return json.optString("shopReportUrl");
            }
        }
        return null;
    }

    public static boolean isItemReportEnabled(){
        JSONObject json = getJubaoConfig("jubao_new");
        if (json != null) {
            // A missing config or key leaves item reporting off.
            return json.optBoolean("is_active_item",false);
        }
        return false;
    }

    public static void reportShop(Context context, String shopId){
        String url = getShopReportUrl();
        if (url != null) {
            // Every #shopID# in the template is replaced; a template ending in id=#shopID# with
            // shop 123 becomes id=123.
            url = url.replace("#shopID#",shopId);
        }
        if(!TextUtils.isEmpty(url)){
            Nav.from(context).toUri(url);
        }
    }

    private static JSONObject getJubaoConfig(String key) {
        return ConfigUtil.getConfig(key);
    }
}
