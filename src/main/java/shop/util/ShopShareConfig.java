/*
 * Holds shop share and downgrade settings taken from the config center. The static block loads the
 * share_url_config and ShopDownGrade entries once, when the class is first used. It then registers
 * a listener on share_url_config that parses each new payload into both beans. isDownGradeH5 and
 * getShopUrl read the stored fields, falling back to false and to a built-in URL template.
 */
package shop.util;

import android.text.TextUtils;

import com.fenvolin.Globals;
import com.jalnelix.android.wdb.shop.model.AppConfShopDownGrade;
import com.jalnelix.android.wdb.shop.model.ShopShareBean;
import com.qualator.configcenter.ConfigCenter;

/**
 * 店铺分享配置
 */

public class ShopShareConfig {

    private static String shopDetailMinipath;
    /**
     * Null until a config supplies a value; isDownGradeH5 answers the default meanwhile.
     */
    private static Boolean downGradeH5;
    /**
     * A format template with one %s for the shop id; when non-empty it replaces the built-in
     * template.
     */
    private static String downGradeH5Url;
    private final static Boolean defaultDownGrade = false;

    static {
        // The initial load runs before the listener is registered, so any later change overwrites
        // the loaded values.
        loadConfig();
        registerConfigListener();
    }

    private static void loadConfig() {
        // Any exception is swallowed and leaves the fields as they were. The minipath is only
        // taken when non-empty, while the downgrade fields are copied even when null.
        try {
            ShopShareBean shopShareBean = ConfigCenter.getInstance().getConfigSync(Globals.getApplication(), "share_url_config", ShopShareBean.class);
            if (shopShareBean != null && !TextUtils.isEmpty(shopShareBean.getShopDetailMinipath())) {
                ShopShareConfig.shopDetailMinipath = shopShareBean.getShopDetailMinipath();
            }

            AppConfShopDownGrade configBean = ConfigCenter.getInstance().getConfigSync(Globals.getApplication(),"ShopDownGrade",AppConfShopDownGrade.class);
            if(configBean!=null){
                downGradeH5 = configBean.getDownGradeH5();
                downGradeH5Url = configBean.getDownGradeH5Url();
            }

        } catch (Exception e) {
            //ignore
        }

    }

    private static void registerConfigListener() {
        ConfigCenter.getInstance().addConfigChangedListener(Globals.getApplication(), "share_url_config", new ConfigCenter.OnConfigChangedListener() {
            @Override
            public void configChanged(String s, Object o) {
                try {
                    // A payload that is not a String is parsed from its toString(); a null payload
                    // throws inside the try and is ignored.
                    ShopShareBean shopShareBean = ConfigCenter.getInstance().convertToObject(o instanceof String ? (String) o : o.toString(), ShopShareBean.class);
                    if (shopShareBean != null && !TextUtils.isEmpty(shopShareBean.getShopDetailMinipath())) {
                        ShopShareConfig.shopDetailMinipath = shopShareBean.getShopDetailMinipath();
                    }

                    // The same share_url_config payload is also read as the downgrade bean. Unlike
                    // the initial load, each field is replaced only when non-null.
                    AppConfShopDownGrade configBean = ConfigCenter.getInstance().convertToObject(o instanceof String ? (String) o : o.toString(), AppConfShopDownGrade.class);
                    if (configBean != null) {
                        if (configBean.getDownGradeH5() != null) {
                            downGradeH5 = configBean.getDownGradeH5();
                        }
                        if (configBean.getDownGradeH5Url() != null) {
                            downGradeH5Url = configBean.getDownGradeH5Url();
                        }
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
        });
    }

    public static Boolean isDownGradeH5(){
        // Answers false until a config has set the flag.
        return downGradeH5 == null ? defaultDownGrade : downGradeH5;
    }

    public static String getShopUrl(String shopId){
        // An empty id returns an empty string. Otherwise the id is formatted into the configured
        // template or the built-in one.
        if(TextUtils.isEmpty(shopId)){
            return "";
        }
        String shopUrl = "https://shop.example/?userid=%s&urlIntercept=0";
        if(!TextUtils.isEmpty(downGradeH5Url)){
            shopUrl = downGradeH5Url;
        }
        return String.format(shopUrl,shopId);
    }
}
