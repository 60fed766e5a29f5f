/*
 * Stand-in for the maker's screen helper: the activity on top, as the activity callbacks that the
 * host registers with init(Application) see it (once per application; the host's plug-in framework
 * does it when it creates a bundle activity); null before that.
 */
package com.jalnelix.android.wdb.business.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ScreenAdaptUtil {
    private static WeakReference<Activity> top;
    private static Application tracked;

    /** Called by the host app at its start. */
    public static synchronized void init(Application application) {
        if (application == null || application == tracked) {
            return;
        }
        tracked = application;
        top = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                top = new WeakReference<>(activity);
            }

            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                if (getTopActivity() == activity) {
                    top = null;
                }
            }
        });
    }

    public static Activity getTopActivity() {
        return top == null ? null : top.get();
    }
}
