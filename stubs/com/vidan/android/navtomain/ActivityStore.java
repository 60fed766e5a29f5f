/* Stand-in for the host's back-to-main-page navigation (not rebuilt): it only keeps the names of the open activities that started another page. */
package com.vidan.android.navtomain;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStore {

    static final List<String> STARTED_NEXT = new ArrayList<>();

    public static void recordStartNext(Activity activity) {
        STARTED_NEXT.add(activity.getClass().getName());
    }

    /** Called when an activity finishes. */
    public static void detectAppTask(Activity activity) {
        STARTED_NEXT.remove(activity.getClass().getName());
    }
}
