/*
 * Configures a transparent web view without scrollbars. It is wired through WDBWebCreator with a
 * JS bridge carrying a SybeZaPlugin, a default long-click handler, a load listener and an error
 * listener. When the error listener receives a resource error or an HTTP error, it hides the view
 * and passes this view's type to the registered CloseListener. The type is set by the caller
 * through setType, and the listener through setOnWebViewCloseListener.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.jalnelix.android.wdb.webview.WDBJSBridge;
import com.jalnelix.android.wdb.webview.WDBWebCreator;
import com.jalnelix.android.wdb.webview.impl.DefaultWebViewLongClickListener;
import com.jalnelix.android.wdb.webview.impl.WDBLoadListener;
import com.qualator.lib.webview.WDWebView;
import com.qualator.lib.webview.external.listener.IErrorListener;

import shop.plugin.SybeZaPlugin;

public class ShopWebView extends WDWebView {
    private WDBJSBridge jsBridge;
    private CloseListener closeListener;
    /**
     * A caller-defined value passed back through onWebViewClose. It is 0 until setType is called.
     */
    private int type;

    public ShopWebView(Context context) {
        super(context);
        initWebView();
    }

    public ShopWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public ShopWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The bridge and its plugin are built first so that the same instance can be handed to
     * setJSBridge and kept in jsBridge.
     */
    private void initWebView() {
        setBackgroundColor(Color.TRANSPARENT);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        jsBridge = WDBJSBridge.create(this).addPlugin(new SybeZaPlugin(this));

        WDBWebCreator.with(this)
                .setErrorListener(new ShopWebErrorListener())
                .setLongClickCallback(new DefaultWebViewLongClickListener())
                .setJSBridge(jsBridge)
                .setLoadListener(new WDBLoadListener(getContext()))
                .createWDWeb();
    }

    private class ShopWebErrorListener implements IErrorListener {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String s1) {

        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            closeView();
        }

        @Override
        public void onReceivedHttpError() {
            closeView();
        }
    }

    /**
     * Hides the view even when no listener is set. The listener receives the type held at the
     * moment of closing.
     */
    public void closeView(){
        setVisibility(View.GONE);
        if (closeListener != null) {
            closeListener.onWebViewClose(type);
        }
    }

    public void setOnWebViewCloseListener(CloseListener listener){
        this.closeListener = listener;
    }

    /**
     * Receives the type set through setType when the view closes itself after an error.
     */
    public interface CloseListener{
        void onWebViewClose(int type);
    }

}
