/* Stand-in for the maker's web container: its default error listener, which leaves a failed page as it is. */
package com.jalnelix.android.wdb.webview.impl;

import android.util.Log;

import com.qualator.lib.webview.external.listener.IErrorListener;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

public class ErrorListener implements IErrorListener {

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.w("ErrorListener", errorCode + " " + description + " " + failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Log.w("ErrorListener", request.getUrl() + " " + error.getDescription());
    }

    @Override
    public void onReceivedHttpError() {
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
