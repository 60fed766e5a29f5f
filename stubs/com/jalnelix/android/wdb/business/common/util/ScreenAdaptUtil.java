/*
 * Stand-in for the maker's screen helper: the activity on top, as the activity callbacks that the
 * host registers at its start with init(Application) see it; null before that.
 */
package com.jalnelix.android.wdb.business.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ScreenAdaptUtil {
    private static WeakReference<Activity> top;

    /** Called by the host app at its start. */
    public static void init(Application application) {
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
