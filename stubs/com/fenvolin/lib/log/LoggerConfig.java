/* Stand-in for the maker's logging library: verbose logging is on when the system property shop.debug is "true". */
package com.fenvolin.lib.log;

public final class LoggerConfig {

    private LoggerConfig() {
    }

    public static boolean isEnable() {
        return Boolean.getBoolean("shop.debug");
    }
}
