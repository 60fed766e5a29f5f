/* Stand-in for the maker's host globals: the current Application. */
package com.fenvolin;

import android.app.Application;

public final class Globals {

    private Globals() {
    }

    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
