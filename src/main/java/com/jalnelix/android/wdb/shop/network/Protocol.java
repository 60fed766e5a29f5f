/*
 * Holds static network endpoints and a proxy host list with a chosen current host, persisting the
 * host state through FileUtil so it survives restarts. The getters load the stored list and
 * current host lazily, once, while the setters update both memory and storage. All public host
 * methods are synchronized on the class, so they share one lock with the lazy load they trigger.
 */
package com.jalnelix.android.wdb.shop.network;

import android.text.TextUtils;

import com.fenvolin.Globals;
import com.fenvolin.lib.log.Logger;
import com.fenvolin.lib.log.LoggerConfig;
import com.fenvolin.qualator.buyer.util.Builder;
import com.fenvolin.qualator.buyer.util.FileUtil;
import com.fenvolin.qualator.buyer.util.LogUtil;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.util.ShopUtil;

import java.util.List;

public class Protocol {

    private static final Logger logger = LogUtil.getLogger();
    public static final String TTID = "TTID_PLACEHOLDER";

    /**
     * Once HOST_INITED is true, whether through setHosts or the first getter call, storage is
     * never read again and memory is authoritative.
     */
    private static String[] HOSTS;
    private static String CURRENT_HOST;
    private static boolean HOST_INITED = false;

    /**
     * Read from app resources while the class initializes, so the app context from ShopUtil must
     * exist before Protocol is first used.
     */
    public static final String HOST = getConfigHost();
    /**
     * Debug builds choose the test payment host.
     */
    public static final String PAY_HOST = Builder.isDebug() ? "pay-test.mall.example" : "pay.mall.example";
    public static final int SIGN_AUTH_CODE = 1752055618;

    public static final boolean RETRY_CONFIG_IP_ENABLE = true;

    public static final String IMAGE_UPLOAD_URL_HTTP = "http://shop.example/wd/img/upload_split";
    public static final String IMAGE_UPLOAD_URL_HTTPS = "https://shop.example/wd/img/upload_split";

    public static final String IMAGE_UPLOAD_URL_TEST = "http://img-test.shop.example/wd/img/upload";
    public static final boolean IS_USE_WD_IMG = true;

    public static String getConfigHost() {
        return ShopUtil.getAppContext().getString(R.string.wdb_shop_buyer_url);
    }

    /**
     * Replaces the list and drops the current host from both memory and storage. When logging is
     * enabled, it logs the hosts joined by commas, which is an empty string for null. A null list
     * is saved as given, and the flag is set so the getters skip the lazy load.
     */
    public static synchronized void setHosts(String[] hosts){
        HOSTS = hosts;
        CURRENT_HOST = null;
        if(LoggerConfig.isEnable()){
            StringBuilder builder = new StringBuilder();
            if(hosts != null){
                boolean first = true;
                for(String host:hosts){
                    if(!first){
                        builder.append(",");
                    }else{
                        first = false;
                    }
                    builder.append(host);
                }
            }
            logger.d("set hosts:"+builder.toString());
        }
        FileUtil.clearValue(Globals.getApplication(), "proxy_host_index");
        FileUtil.saveStrings(Globals.getApplication(), "proxy_hosts", hosts);
        HOST_INITED = true;
    }

    /**
     * An empty or null host removes the stored value. Otherwise the host string itself is saved
     * under "proxy_host_index".
     */
    public static synchronized void setCurrentHost(String host){
        CURRENT_HOST = host;
        if(TextUtils.isEmpty(host)){
            FileUtil.clearValue(Globals.getApplication(), "proxy_host_index");
        }else{
            FileUtil.saveString(Globals.getApplication(), "proxy_host_index", host);
        }
        logger.d("set current host:" + host);
    }

    /**
     * Not synchronized itself, so it is reached only through the synchronized getters. When no
     * list is stored, HOSTS keeps its previous value.
     */
    private static void initHosts(){
        if(!HOST_INITED){
            List<String> list = FileUtil.getStrings(Globals.getApplication(), "proxy_hosts");
            if(list != null){
                HOSTS = new String[list.size()];
                list.toArray(HOSTS);
            }
            CURRENT_HOST = FileUtil.loadString(Globals.getApplication(), "proxy_host_index");
            HOST_INITED = true;
        }
    }

    public static synchronized String[] getHosts(){
        initHosts();
        return HOSTS;
    }

    public static synchronized String getCurrentHost(){
        initHosts();
        return CURRENT_HOST;
    }

    public static boolean IsUsingWdImg(){
        return IS_USE_WD_IMG;
    }
}
