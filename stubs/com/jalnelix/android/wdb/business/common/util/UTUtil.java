/* Stand-in for the maker's tracking helper: an exposure event, recorded through the WDUT stand-in. */
package com.jalnelix.android.wdb.business.common.util;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.api.UTEventInfo;

import java.util.HashMap;

public class UTUtil {

    public static void commitItemExposure(int eventId, HashMap<String, String> args) {
        WDUT.trackEvent(new UTEventInfo.Builder().setEventId(eventId).setArgs(args).build());
    }
}
