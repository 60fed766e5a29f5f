/* Stand-in for the maker's business tool library: the width/height ratio that an image URL states ("w=300&h=80" or "..._300x80..."), else the default. */
package com.jalnelix.android.wdb.business.tool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WDBImageRadioUtils {

    private static final Pattern QUERY_W = Pattern.compile("[?&]w=(\\d+)");
    private static final Pattern QUERY_H = Pattern.compile("[?&]h=(\\d+)");
    private static final Pattern PATH_SIZE = Pattern.compile("(\\d+)[xX*](\\d+)");

    public static float getImageRatio(String url, float defaultRatio) {
        if (url == null) {
            return defaultRatio;
        }
        Matcher w = QUERY_W.matcher(url);
        Matcher h = QUERY_H.matcher(url);
        if (w.find() && h.find()) {
            return ratio(w.group(1), h.group(1), defaultRatio);
        }
        Matcher size = PATH_SIZE.matcher(url);
        String lastW = null;
        String lastH = null;
        while (size.find()) {
            lastW = size.group(1);
            lastH = size.group(2);
        }
        return lastW == null ? defaultRatio : ratio(lastW, lastH, defaultRatio);
    }

    private static float ratio(String width, String height, float defaultRatio) {
        try {
            float w = Float.parseFloat(width);
            float h = Float.parseFloat(height);
            return w > 0 && h > 0 ? w / h : defaultRatio;
        } catch (NumberFormatException e) {
            return defaultRatio;
        }
    }
}
