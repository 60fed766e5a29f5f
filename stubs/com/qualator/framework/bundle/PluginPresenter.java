/* Stand-in for the host's plug-in framework (not rebuilt): the bundle runs in the host's own context and theme, so each hook hands its argument back or does nothing. */
package com.qualator.framework.bundle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PluginPresenter {

    public PluginPresenter(Activity activity) {
    }

    public Context createContext(Context base) {
        return base;
    }

    public int getTheme(int resid) {
        return resid;
    }

    public void onCreate() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Sees an intent just before the activity starts it. */
    public void startActivityForResult(Intent intent) {
    }
}
