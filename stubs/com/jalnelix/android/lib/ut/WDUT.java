/*
 * Stand-in for the maker's UT (user tracking) library. The host's upload of events is not
 * rebuilt: every event is kept in EVENTS (oldest first) and written to the log. A page is the
 * object given to appendPageProperty (named after its class); when it changes, the page-switch
 * listeners are asked for props to add to the new page.
 */
package com.jalnelix.android.lib.ut;

import android.util.Log;

import com.jalnelix.android.lib.ut.api.UTEventInfo;
import com.jalnelix.android.lib.ut.bean.Page;
import com.jalnelix.android.lib.ut.bean.TraceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WDUT {

    public static final int EVENT_ID_CLICK = 2101;

    /** The events recorded so far, oldest first. */
    public static final List<TraceInfo> EVENTS = Collections.synchronizedList(new ArrayList<TraceInfo>());

    private static final String TAG = "WDUT";
    private static final List<IPageSwitchListener> pageSwitchListeners = new ArrayList<>();
    private static Page curPage;

    private WDUT() {
    }

    public static synchronized String getCurPage() {
        return curPage == null ? null : curPage.name;
    }

    public static synchronized void addPageSwitchListener(IPageSwitchListener listener) {
        pageSwitchListeners.add(listener);
    }

    /** Makes {@code page} the current page (named after its class) and adds {@code props} to it. */
    public static synchronized void appendPageProperty(Object page, Map<String, ?> props) {
        String name = page instanceof String ? (String) page : page.getClass().getSimpleName();
        if (curPage == null || !name.equals(curPage.name)) {
            String from = getCurPage();
            curPage = new Page(name);
            for (IPageSwitchListener listener : pageSwitchListeners) {
                HashMap<String, String> delivered = listener.onPageSwitch(curPage, from);
                if (delivered != null) {
                    curPage.props.putAll(delivered);
                }
            }
        }
        updatePageProperties(props);
    }

    /** Adds {@code props} to the current page. */
    public static synchronized void updatePageProperties(Map<String, ?> props) {
        if (curPage == null) {
            curPage = new Page(null);
        }
        curPage.props.putAll(toStrings(props));
    }

    public static void commitClickEvent(String widget) {
        commitClickEvent(widget, null);
    }

    public static void commitClickEvent(String widget, Map<String, ?> args) {
        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder()
                .setEventId(EVENT_ID_CLICK).setPage(getCurPage()).setArg1(widget);
        record(builder.setArgs(toStrings(args)).build());
    }

    public static void commitEvent(TraceInfo.TraceBuilder builder) {
        record(builder.build());
    }

    public static void trackEvent(UTEventInfo event) {
        record(new TraceInfo.TraceBuilder().setEventId(event.eventId).setPage(getCurPage())
                .setArgs(event.args).build());
    }

    private static void record(TraceInfo info) {
        EVENTS.add(info);
        Log.i(TAG, info.toString());
    }

    private static Map<String, String> toStrings(Map<String, ?> map) {
        Map<String, String> result = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                result.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        return result;
    }
}
