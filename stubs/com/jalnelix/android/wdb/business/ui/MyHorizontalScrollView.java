/* Stand-in for the maker's UI library: a sideways scroll view that tells its listener whether it scrolls under the finger, flings, or has come to rest. */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

    public enum ScrollType {IDLE, TOUCH_SCROLL, FLING}

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType, int scrollX);
    }

    private ScrollViewListener listener;
    private boolean touching;
    private final Runnable idleCheck = new Runnable() {
        private int lastX = -1;

        @Override
        public void run() {
            if (getScrollX() == lastX) {
                lastX = -1;
                report(ScrollType.IDLE);
            } else {
                lastX = getScrollX();
                postDelayed(this, 50);
            }
        }
    };

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        if (!touching) {
            removeCallbacks(idleCheck);
            post(idleCheck);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        report(touching ? ScrollType.TOUCH_SCROLL : ScrollType.FLING);
    }

    private void report(ScrollType type) {
        if (listener != null) {
            listener.onScrollChanged(type, getScrollX());
        }
    }
}
