/* Stand-in for the maker's host globals: the Application that the host app sets, or the current one. */
package com.fenvolin;

import android.app.Application;

public final class Globals {

    private static Application sApplication;

    private Globals() {
    }

    /** Called by the host app that loads this bundle. */
    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        if (sApplication != null) {
            return sApplication;
        }
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
