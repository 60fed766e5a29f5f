/*
 * Stand-in for the host's plug-in framework (not rebuilt): the bundle runs in the host's own
 * context and theme, so each hook hands its argument back or does nothing; onCreate starts the
 * host's screen helper, which follows the activity on top.
 */
package com.qualator.framework.bundle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnelix.android.wdb.business.common.util.ScreenAdaptUtil;

public class PluginPresenter {

    private final Activity activity;

    public PluginPresenter(Activity activity) {
        this.activity = activity;
    }

    public Context createContext(Context base) {
        return base;
    }

    public int getTheme(int resid) {
        return resid;
    }

    public void onCreate() {
        ScreenAdaptUtil.init(activity.getApplication());
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Sees an intent just before the activity starts it. */
    public void startActivityForResult(Intent intent) {
    }
}
