/*
 * Sends item-exposure events to WDUT tracing and turns JSON objects into string maps for their
 * arguments. commitItemExposure builds a TraceInfo with the event id and page, attaching args only
 * when non-empty. When no page is given, it uses WDUT's current page. init registers a CPCListener
 * for page switches.
 */
package com.jalnelix.android.wdb.shop.util;

import android.util.Log;

import com.fenvolin.qualator.buyer.util.BPluginDebugUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ShopUTUtil {

    /**
     * Shared keys and event ids used when reporting exposures.
     */
    public static class UTConstant {

        public static final String WT_KEY_PUSH_TYPE = "pushType";

        public static final int ITEM_EXPOSURE_FOR_VISIBLE = 2200;

        public static final int EVENT_ID_ITEM_EXPOSURE = 2201;

    }

    public static void init() {
        WDUT.addPageSwitchListener(new CPCListener());
    }

    public static void commitItemExposure(int eventID, HashMap<String, String> args) {
        commitItemExposure(eventID, args, WDUT.getCurPage());
    }

    public static void commitItemExposure(int eventID, HashMap<String, String> args, String pageName) {
        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder().setEventId(eventID).setPage(pageName);
        if (args != null && !args.isEmpty()) {
            builder.setArgs(args);
        }
        // Arguments are logged under the "exposure" tag only in debug builds.
        if(BPluginDebugUtil.isDebug()){
            Log.i("exposure", String.valueOf(args));

        }

        WDUT.commitEvent(builder);
    }

    public static HashMap<String, String> getUTFormatStr(JSONObject infoJsonObj) {
        if (infoJsonObj == null) {
            return null;
        }
        // The map is sized to the number of JSON keys so it does not need to grow while being
        // filled.
        HashMap<String, String> map = new HashMap(infoJsonObj.length());
        // Any exception stops the loop, and the entries copied so far are still returned.
        try {
            Iterator itr = infoJsonObj.keys();
            while (itr.hasNext()) {
                String key = (String)itr.next();
                // getString turns non-string values into their string form, for example 5 becomes
                // "5".
                String value = infoJsonObj.getString(key);
                map.put(key, value);
            }
        } catch (Exception e) {

        }
        return map;
    }

}
