/* Stand-in for the maker's build info: a debug build when the system property shop.debug is "true". */
package com.fenvolin.qualator.buyer.util;

public final class Builder {

    private Builder() {
    }

    public static boolean isDebug() {
        return Boolean.getBoolean("shop.debug");
    }
}
