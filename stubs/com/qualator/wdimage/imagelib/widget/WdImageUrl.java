/* Stand-in for the maker's image library: reads the width/height ratio of a picture from its URL,
 * either a size at the end of the file name ("a_750x375.jpg", "a_750_375.jpg") or w/h query values. */
package com.qualator.wdimage.imagelib.widget;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WdImageUrl {

    private static final Pattern SIZE_IN_NAME = Pattern.compile("[_-](\\d+)[x_](\\d+)(\\.\\w+)?$");

    private final String url;

    private WdImageUrl(String url) {
        this.url = url;
    }

    public static WdImageUrl from(String url) {
        return new WdImageUrl(url);
    }

    public float getRatioInPath(float defaultRatio) {
        if (url == null || url.isEmpty()) {
            return defaultRatio;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (path != null) {
            Matcher m = SIZE_IN_NAME.matcher(path);
            if (m.find()) {
                return ratio(m.group(1), m.group(2), defaultRatio);
            }
        }
        if (uri.isHierarchical()) {
            return ratio(uri.getQueryParameter("w"), uri.getQueryParameter("h"), defaultRatio);
        }
        return defaultRatio;
    }

    private static float ratio(String width, String height, float defaultRatio) {
        if (width == null || height == null) {
            return defaultRatio;
        }
        try {
            float w = Float.parseFloat(width);
            float h = Float.parseFloat(height);
            return w > 0 && h > 0 ? w / h : defaultRatio;
        } catch (NumberFormatException e) {
            return defaultRatio;
        }
    }
}
