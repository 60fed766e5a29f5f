/* Stand-in for the maker's business tool library: a number from text, 0 when it is not one. */
package com.jalnelix.android.wdb.business.tool;

public class NumberUtils {

    public static long toLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
