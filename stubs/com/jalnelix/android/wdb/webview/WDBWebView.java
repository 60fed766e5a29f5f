/* Stand-in for the maker's web container: its web view, a WDWebView that WDBWebCreator and WDBJSBridge set up. */
package com.jalnelix.android.wdb.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.qualator.lib.webview.WDWebView;

public class WDBWebView extends WDWebView {

    public WDBWebView(Context context) {
        super(context);
    }

    public WDBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
