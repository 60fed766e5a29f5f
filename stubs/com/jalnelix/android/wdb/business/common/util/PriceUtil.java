/* Stand-in for the maker's price helper: a price in yuan as shown, with at most two decimals and no trailing zeros (99, 19.9, 19.99). */
package com.jalnelix.android.wdb.business.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PriceUtil {

    public static String getPriceString(double price) {
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
