/*
 * Stand-in for the maker's web container: what a page's loads do. The first load stays in the web
 * view; after it, a link leaves the page for the host's router (Nav), as does any non-web URL.
 */
package com.jalnelix.android.wdb.webview.impl;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolin.nav.Nav;
import com.tencent.smtt.sdk.WebView;

public class AbsLoadListener {
    protected final Context context;
    private boolean firstLoad;

    public AbsLoadListener(Context context) {
        this.context = context;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    /** True when the URL was handed to the host instead of loading in the web view. */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (TextUtils.isEmpty(url) || (firstLoad && url.startsWith("http"))) {
            return false;
        }
        return Nav.from(context).toUri(url);
    }

    public void onPageFinished(WebView webView, String url) {
        firstLoad = false;
    }
}
