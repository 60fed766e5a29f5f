/*
 * Keeps config-driven values for shop pages: a mini-program detail path template, and an H5
 * downgrade switch with its URL. On class load, the static block reads both config keys
 * synchronously once, then registers listeners that overwrite the static fields whenever a key
 * changes. The getters format the current template with a shop id and fall back to built-in
 * defaults when no value is configured.
 */
package com.jalnelix.android.wdb.shop.util;

import android.text.TextUtils;

import com.fenvolin.Globals;
import com.jalnelix.android.wdb.shop.model.AppConfShopDownGrade;
import com.jalnelix.android.wdb.shop.model.ShopShareBean;
import com.qualator.configcenter.ConfigCenter;

public class ShopAppConfUtil {


    /**
     * Default format with one %s for the shop id, used when no downgrade URL is configured.
     */
    private static final String SHOP_DOWN_GRADE_H5_URL = "https://shop.example/?userid=%s";

    //h5降级开关
    private static final Boolean SHOP_DOWN_GRADE_H5 = false;
    //详情页默认跳转路径
    private static final String SHOP_DETAIL_MINIPATH_DEFAULT_VALUE = "/lib/shop/dist/pages/index/index?shopId=%s&wfr=wxbuyer";

    /**
     * Stays null until config supplies a value; getShopDownGradeH5 then returns the false default.
     */
    private static Boolean shopDownGradeH5;
    private static String shopDownGradeH5Url;
    /**
     * Configured path template; while it is null or empty, the default template is used.
     */
    private static String SHOP_DETAIL_MINIPATH;

    static {
        // The initial values are read first, and only then are change listeners attached.
        initValue();
        addConfigChangeListeners();
    }

    private static void initValue() {
        //detailMiniPath
        try {
            // Any failure here is swallowed, leaving the fields null so the getters use their
            // defaults.
            ShopShareBean shopShareBean = ConfigCenter.getInstance().getConfigSync(Globals.getApplication(), "share_url_config", ShopShareBean.class);
            // An empty configured path is ignored, so the current or default template stays.
            if (shopShareBean != null && !TextUtils.isEmpty(shopShareBean.getShopDetailMinipath())) {
                SHOP_DETAIL_MINIPATH = shopShareBean.getShopDetailMinipath();
            }
            AppConfShopDownGrade appConfShopDownGrade = ConfigCenter.getInstance().getConfigSync(Globals.getApplication(), "ShopDownGrade", AppConfShopDownGrade.class);
            if (appConfShopDownGrade != null) {
                // Both downgrade fields are replaced together, even with nulls; a bean without a
                // URL therefore reverts the URL to the default format.
                shopDownGradeH5 = appConfShopDownGrade.getDownGradeH5();
                shopDownGradeH5Url = appConfShopDownGrade.getDownGradeH5Url();
            }
        } catch (Exception e) {}
    }

    private static void addConfigChangeListeners() {
        ConfigCenter.getInstance().addConfigChangedListener(Globals.getApplication(), "share_url_config", new ConfigCenter.OnConfigChangedListener() {
            @Override
            public void configChanged(String s, Object o) {
                try {
                    // Each config key has its own listener, and each field is updated only from
                    // the bean that carries it.
                    ShopShareBean shopShareBean = ConfigCenter.getInstance().convertToObject(o instanceof String ? (String) o : o.toString(), ShopShareBean.class);
                    if (shopShareBean != null && !TextUtils.isEmpty(shopShareBean.getShopDetailMinipath())) {
                        SHOP_DETAIL_MINIPATH = shopShareBean.getShopDetailMinipath();
                    }
                } catch (Exception e) {}
            }
        });
        ConfigCenter.getInstance().addConfigChangedListener(Globals.getApplication(), "ShopDownGrade", new ConfigCenter.OnConfigChangedListener() {
            @Override
            public void configChanged(String s, Object o) {
                try {
                    // Non-string payloads are converted to text with toString before being parsed
                    // into the bean.
                    AppConfShopDownGrade appConfShopDownGrade = ConfigCenter.getInstance().convertToObject(o instanceof String ? (String) o : o.toString(), AppConfShopDownGrade.class);
                    if (appConfShopDownGrade != null) {
                        shopDownGradeH5 = appConfShopDownGrade.getDownGradeH5();
                        shopDownGradeH5Url = appConfShopDownGrade.getDownGradeH5Url();
                    }
                } catch (Exception e) {}
            }
        });
    }

    public static String getShopDetailMinipath(String shopId) {

        // An empty shopId gives "". Example: shopId "42" with no configured path gives
        // "/lib/shop/dist/pages/index/index?shopId=42&wfr=wxbuyer".
        return TextUtils.isEmpty(shopId) ? "" : String.format(TextUtils.isEmpty(SHOP_DETAIL_MINIPATH) ? SHOP_DETAIL_MINIPATH_DEFAULT_VALUE : SHOP_DETAIL_MINIPATH, shopId);

    }

    public static Boolean getShopDownGradeH5() {

        return shopDownGradeH5 != null ? shopDownGradeH5 : SHOP_DOWN_GRADE_H5;

    }

    public static String getShopDownGradeH5Url(String shopId) {

        // An empty shopId gives ""; otherwise the configured or default format is filled with the
        // id.
        return TextUtils.isEmpty(shopId) ? "" : String.format(TextUtils.isEmpty(shopDownGradeH5Url) ? SHOP_DOWN_GRADE_H5_URL : shopDownGradeH5Url, shopId);

    }
}
