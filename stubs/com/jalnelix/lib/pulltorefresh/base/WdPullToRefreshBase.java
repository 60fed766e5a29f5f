/* Stand-in for the maker's pull-to-refresh library: the frame around a scrolling content view that
 * loads more at its end (PULL_FROM_END) and reports to an OnRefreshListener. */
package com.jalnelix.lib.pulltorefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;

public abstract class WdPullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode {
        DISABLED,
        PULL_FROM_END
    }

    protected Mode mode = Mode.DISABLED;
    protected OnRefreshListener refreshListener;

    public WdPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getContentView();

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }
}
