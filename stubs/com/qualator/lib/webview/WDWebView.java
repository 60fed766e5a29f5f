/*
 * Stand-in for the maker's web view library: the web view that the shop's pages build on. It is
 * tbssdk's WebView, which runs on the system WebView when no X5 core is installed (as here).
 */
package com.qualator.lib.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public class WDWebView extends WebView {

    public WDWebView(Context context) {
        super(context);
    }

    public WDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WDWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WDWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }

    public WDWebView(Context context, AttributeSet attrs, int defStyle, Map<String, Object> initializationParams,
            boolean privateBrowsing) {
        super(context, attrs, defStyle, initializationParams, privateBrowsing);
    }
}
