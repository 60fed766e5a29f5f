/* Stand-in for the maker's logging helper: the bundle's shared logger. */
package com.fenvolin.qualator.buyer.util;

import com.fenvolin.lib.log.Logger;

public final class LogUtil {

    private static final Logger LOGGER = new Logger("shop");

    private LogUtil() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
