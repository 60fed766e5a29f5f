/* Stand-in for the maker's web container: the settings that its pages need (JavaScript and DOM storage). */
package com.jalnelix.android.wdb.webview.impl;

import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;

public class WDBWebSettings {

    public WDBWebSettings(Context context) {
    }

    public void apply(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
