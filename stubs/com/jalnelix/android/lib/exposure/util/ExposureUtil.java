/* Stand-in for the maker's exposure helper: whether at least a share of a view's height shows on screen. */
package com.jalnelix.android.lib.exposure.util;

import android.graphics.Rect;
import android.view.View;

public class ExposureUtil {

    public static boolean calculateViewPartVisible(View view, float share) {
        Rect rect = new Rect();
        return view != null && view.isShown() && view.getHeight() > 0 && view.getLocalVisibleRect(rect)
                && rect.height() >= view.getHeight() * share;
    }
}
