/* Stand-in for the maker's pull-to-refresh library: keeps the parents of a sideways-scrolling view
 * from taking over a touch once the finger moves more sideways than up or down. */
package com.jalnelix.lib.pulltorefresh.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public class RollViewInterruptHelper {

    private final View rollView;
    private final int touchSlop;
    private float downX;
    private float downY;

    public RollViewInterruptHelper(View rollView, Context context) {
        this.rollView = rollView;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Returns true while the touch belongs to the rolling view. */
    public boolean isHandledEvent(MotionEvent event) {
        ViewParent parent = rollView.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                if (dx > touchSlop && dx > dy) {
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                return false;
            default:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return false;
        }
    }
}
