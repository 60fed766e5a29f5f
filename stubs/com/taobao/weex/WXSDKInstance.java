/*
 * Stand-in for the Weex SDK (a JS renderer with a native engine, which no registry serves): a page
 * instance. It holds the container view, the scroll listeners and the tracking parameters; there
 * is no engine here, so nothing is ever rendered into the container.
 */
package com.taobao.weex;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.common.OnWXScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "DEBUG_INSTANCE_REFRESH";

    private final View mContainerView;
    private final List<OnWXScrollListener> mScrollListeners = new ArrayList<>();
    private final Map<String, String> mTrackParams = new HashMap<>();
    private boolean mRendered;

    public WXSDKInstance(Context context) {
        mContainerView = new FrameLayout(context);
    }

    public View getContainerView() {
        return mContainerView;
    }

    public void registerOnWXScrollListener(OnWXScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public List<OnWXScrollListener> getWXScrollListeners() {
        return mScrollListeners;
    }

    public void addUserTrackParameter(String key, String value) {
        mTrackParams.put(key, value);
    }

    /** Width of the page in Weex units. */
    public int getInstanceViewPortWidth() {
        return 750;
    }

    public void deleteCacheFile() {
    }
}
