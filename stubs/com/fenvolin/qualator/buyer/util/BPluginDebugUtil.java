/* Stand-in for the maker's plug-in debug switch: on when the system property shop.debug is "true". */
package com.fenvolin.qualator.buyer.util;

public final class BPluginDebugUtil {

    private BPluginDebugUtil() {
    }

    public static boolean isDebug() {
        return Boolean.getBoolean("shop.debug");
    }
}
