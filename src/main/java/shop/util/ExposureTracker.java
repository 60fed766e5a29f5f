/*
 * Sends exposure events through WDUT, either on a named page or, via commitExposure, on WDUT's
 * current page.
 */
package shop.util;

import android.util.Log;

import com.fenvolin.qualator.buyer.util.BPluginDebugUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;

import java.util.HashMap;

/**
 * 曝光埋点
 */

public class ExposureTracker {

    public static void commitExposure(int eventId, HashMap<String, String> map) {
        commitExposureOnPage(eventId, map, WDUT.getCurPage());
    }

    public static void commitExposureOnPage(int eventId, HashMap<String, String> map, String pageName) {

        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder()
                .setEventId(eventId)
                .setPage(pageName);

        // Args are attached only when the map has entries, so a null or empty map sends just the
        // event id and page.
        if (map != null && !map.isEmpty()) {
            builder.setArgs(map);
        }
        // In debug builds the map is logged, and a null map prints as "null".
        if (BPluginDebugUtil.isDebug()) {
            Log.i("exposure", String.valueOf(map));
        }
        WDUT.commitEvent(builder);
    }
}
