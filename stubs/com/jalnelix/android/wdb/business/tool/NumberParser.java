/* Stand-in for the maker's business tool library: a count (e.g. cents) divided for display, e.g. 12345 / 100 = "123.45", 850 / 100 = "8.5". */
package com.jalnelix.android.wdb.business.tool;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberParser {

    public static String parseDivision(long value, double divisor) {
        return divide(BigDecimal.valueOf(value), divisor);
    }

    /** A blank value gives ""; one that is not a number is returned as it is. */
    public static String parseDivision(String value, double divisor) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            return "";
        }
        try {
            return divide(new BigDecimal(value.trim()), divisor);
        } catch (NumberFormatException e) {
            return value;
        }
    }

    private static String divide(BigDecimal value, double divisor) {
        BigDecimal result = value.divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP);
        return result.stripTrailingZeros().toPlainString();
    }
}
