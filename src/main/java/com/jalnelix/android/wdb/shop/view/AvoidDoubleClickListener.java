/*
 * Wraps another click listener and forwards a click only when at least 500 ms have passed since
 * the last forwarded click.
 */
package com.jalnelix.android.wdb.shop.view;

import android.view.View;

/**
 * 消除重复点击
 */
public class AvoidDoubleClickListener implements View.OnClickListener {
    public static final int AVOID_DOUBLE_CLICK_INTERVAL = 500;

    private View.OnClickListener realListener;
    private long mLastClickTime = 0;

    public AvoidDoubleClickListener(View.OnClickListener realListener) {
        this.realListener = realListener;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if ((now - mLastClickTime) >= AVOID_DOUBLE_CLICK_INTERVAL) {
            if (realListener != null) {
                realListener.onClick(v);
            }
            // Only forwarded clicks reset the timer, so clicks at 0, 300 and 600 ms run the real
            // listener at 0 and 600.
            mLastClickTime = now;
        }
    }
}
