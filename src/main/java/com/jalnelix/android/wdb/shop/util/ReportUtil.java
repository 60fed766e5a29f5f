/*
 * Reads the jubao_new config object to decide whether the report entry is shown on item and shop
 * pages and to get their URL templates. report fills a template with ids and navigates to it.
 * Every call fetches the config again, so changes apply immediately.
 */
package com.jalnelix.android.wdb.shop.util;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolin.nav.Nav;
import com.fenvolin.qualator.buyer.appconfig.ConfigUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 举报配置项。
 *  //开关
    "jubao_new":{
        //是否开启item页（商品详情）入口
        "is_active_item":true,
        //是否开启shop页（店铺首页）入口
        "is_active_shop":true,
        //商品详情页配置·
        "itemurl":"http://report.example/?url=#itemID#"
        //店铺主页配置
        "shopurl":"http://report.example/?url=#shopID#"
    },

 */
public class ReportUtil {

    /**
     * Values for the from argument of report.
     */
    public static final int FROM_ITEM = 1;
    public static final int FROM_SHOP = 2;

    /**
     * 从网络配置项里取出是否开启shop页（店铺首页）入口
     */
    public static boolean isReportShopActive() {
        JSONObject jsonObject = getJsonFromConfigKey("jubao_new");
        if(jsonObject != null){
            return jsonObject.optBoolean("is_active_shop",false);
        }
        return false;
    }

    /**
     * 从网络配置项里取出shop页（店铺首页）举报地址，未开启时返回null
     */
    public static String getReportShopUrl() {
        JSONObject jsonObject = getJsonFromConfigKey("jubao_new");
        // Null is returned both when the config is missing and when the shop switch is off.
        if(jsonObject == null || !jsonObject.optBoolean("is_active_shop",false)){
            return null;
        }
        return jsonObject.optString("shopurl");
    }

    /**
     * 从网络配置项里取出是否开启item页（商品详情）入口
     */
    public static boolean isReportItemActive() {
        JSONObject jsonObject = getJsonFromConfigKey("jubao_new");
        if(jsonObject != null){
            return jsonObject.optBoolean("is_active_item",false);
        }
        return false;
    }

    /**
     * 从网络配置项里取出item页（商品详情）举报地址，未开启时返回null
     */
    public static String getReportItemUrl() {
        JSONObject jsonObject = getJsonFromConfigKey("jubao_new");
        if(jsonObject == null || !jsonObject.optBoolean("is_active_item",false)){
            return null;
        }
        return jsonObject.optString("itemurl");
    }

    /**
     * 跳转到通用 h5 页面，把 h5 的 url 做 encode 一次 需要把shopID 或者 itemID 转换一下
     * @param from  从哪里跳转的，shop_id 还是 item_id
     * @param id    shop_id 还是 item_id
     * @param shopID  shop_id
     */
    public static void report(Context context , int from,String id,String shopID){
        String headurl = null;
        String url = null;
        switch (from){
            case FROM_ITEM:
                url  = ReportUtil.getReportItemUrl();
                if(url == null){
                    break;
                }
                int indexItem = url.indexOf("url=");
                headurl = url.substring(0,indexItem+4);
                String lastItemUrl = url.substring(indexItem+4,url.length()).replace("#itemID#",id).replace("#shopID#",shopID);
                url = headurl + URLEncoder.encode(lastItemUrl);
                break;
            case FROM_SHOP:
                url = ReportUtil.getReportShopUrl();
                if(url == null){
                    break;
                }
                int indexShop = url.indexOf("url=");
                headurl = url.substring(0,indexShop+4);
                // The shop template fills only #shopID#, and with id, so the shopID argument is
                // ignored here.
                String lastShopUrl = url.substring(indexShop+4,url.length()).replace("#shopID#",id);
                url = headurl +  URLEncoder.encode(lastShopUrl);
                break;
        }

        // An unknown from value or a disabled entry leaves url null, so nothing opens.
        if(!TextUtils.isEmpty(url)){
            Nav.from(context).toUri(url);
        }
    }

    private static JSONObject getJsonFromConfigKey(String configKey) {
        return ConfigUtil.getConfig(configKey);
    }


}
