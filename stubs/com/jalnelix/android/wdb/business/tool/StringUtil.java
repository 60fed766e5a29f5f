/* Stand-in for the maker's business tool library: MD5 text and counts for display (10000 and up as "万", e.g. 12345 -> "1.2万"). */
package com.jalnelix.android.wdb.business.tool;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

    /** Lower-case hex MD5 of the UTF-8 bytes; null gives null. */
    public static String MD5Encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 9999 -> "9999", 12345 -> "1.2万", 15500 -> "1.6万", 20000 -> "2万". */
    public static String getSoldNumString(long count) {
        return format(count, RoundingMode.HALF_UP);
    }

    /** As above for a count in text; throws NumberFormatException when it is not a number. */
    public static String getSoldNumString(String count) {
        return getSoldNumString(Long.parseLong(count.trim()));
    }

    /** As getSoldNumString, but cut down: 15500 -> "1.5万", 19999 -> "1.9万". */
    public static String getSoldNumRoundDown(long count) {
        return format(count, RoundingMode.DOWN);
    }

    private static String format(long count, RoundingMode mode) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        BigDecimal wan = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(10000), 1, mode);
        return wan.stripTrailingZeros().toPlainString() + "万";
    }
}
