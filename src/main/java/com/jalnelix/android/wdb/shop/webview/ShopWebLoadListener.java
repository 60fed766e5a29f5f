/*
 * Decides, for a shop WebView, whether a URL load is taken over by the app, and logs the page's
 * console output. A caller can arm a one-shot skip flag with setSkipNextLoad, which lets the next
 * URL load proceed untouched. A page finishing also clears that flag. Otherwise a load is
 * overridden when the base listener asks for it or when the URL's query carries urlIntercept with
 * the value "0".
 */
package com.jalnelix.android.wdb.shop.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.fenvolin.util.Urls;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebView;
import com.jalnelix.android.wdb.webview.impl.AbsLoadListener;
import com.qualator.lib.webview.external.listener.IConsoleLoadListener;

public class ShopWebLoadListener extends AbsLoadListener implements IConsoleLoadListener {
    private boolean skipNextLoad = false;

    public ShopWebLoadListener(Context context) {
        super(context);
    }

    public void onPageFinished(WebView webView, String s) {
        skipNextLoad = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // One-shot bypass: the flag is cleared and false is returned, so neither the base listener
        // nor the query check runs for this URL.
        if (skipNextLoad) {
            skipNextLoad = false;
            return false;
        }

        // Computed before calling super, and combined with a non-short-circuit order, so the base
        // listener always sees the URL. For example, a URL ending in ?urlIntercept=0 returns true
        // even when super returns false, while urlIntercept=1 leaves the answer to super.
        boolean shouldInterceptUrl = shouldInterceptUrl(url);
        return super.shouldOverrideUrlLoading(webView, url) || shouldInterceptUrl;
    }

    public void setSkipNextLoad(boolean skipNextLoad) {
        this.skipNextLoad = skipNextLoad;
    }

    /**
     * url是否包含urlIntercept=0
     */
    private boolean shouldInterceptUrl(String url) {
        // Null or empty URLs are never intercepted by this check.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        ArrayMap<String, String> mapParams = Urls.getEncodeParams(url.trim(), true);
        return mapParams.containsKey("urlIntercept") && "0".equals(mapParams.get("urlIntercept"));
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Every console message is logged at error level, whatever its own level.
        Log.e("shopLoader", "level:"
                + consoleMessage.messageLevel().name()
                + " sourceId:" + consoleMessage.sourceId()
                + " lineNumber:" + consoleMessage.lineNumber()
                + "  message:" + consoleMessage.message());
        return false;
    }
}
