/*
 * Shop home page WebView that builds on the nested-scroll WebView and adds a JS bridge carrying
 * the shop home page plugin, a page-load listener, and a web creator that wires together error
 * handling, file choosing, fullscreen video and long-click handling. Callers set the fullscreen
 * video views first, then call initWebView, then use the getters.
 */
package com.jalnelix.android.wdb.shop.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.Window;

import com.jalnelix.android.wdb.webview.WDBJSBridge;
import com.jalnelix.android.wdb.webview.WDBWebCreator;
import com.jalnelix.android.wdb.webview.impl.DefaultFileChooser;
import com.jalnelix.android.wdb.webview.impl.DefaultWebViewLongClickListener;
import com.jalnelix.android.wdb.webview.impl.ErrorListener;
import com.qualator.lib.webview.WDWebCreator;

import shop.plugin.ShopHomePagePlugin;

/**
 * 店铺页-首页的webView，禁用系统滚动条
 * <p>
 * 实现通过js调用原生方法的能力以及错误捕获能力
 */
public class ShopHomePageWebView extends NestedScrollWebView2 {

    private WDBJSBridge jsBridge;

    private ShopWebLoadListener loadListener;

    private WDBWebCreator webCreator;

    /**
     * Read only by initWebView; stays null unless setVideoFullscreenViews ran before it.
     */
    private Window window;

    private ViewGroup videoContainer;

    private ViewGroup videoPlaceholder;

    public ShopHomePageWebView(Context context) {
        super(context);
    }

    public ShopHomePageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null until initWebView has run; the same holds for the other getters.
     */
    public WDBJSBridge getWDBJSBridge() {
        return jsBridge;
    }

    public WDBWebCreator getCreator() {
        return webCreator;
    }

    /**
     * 初始化并添加JSBridge plugin
     */
    public void initWebView() {
        setVerticalScrollBarEnabled(false);
        jsBridge = WDBJSBridge.create(this);
        jsBridge.addPlugin(new ShopHomePagePlugin(getContext()));
        loadListener = new ShopWebLoadListener(getContext());
        // The video views are passed by value here, so a later setVideoFullscreenViews call does
        // not reach this creator.
        webCreator = WDBWebCreator.with(this).setJSBridge(jsBridge).setErrorListener(new ErrorListener())
                .setLoadListener(loadListener).setFileChooser(new DefaultFileChooser(getContext()))
                .setVideoFullscreenCompat(new WDWebCreator.VideoFullscreenCompat(window, videoContainer, videoPlaceholder))
                .setLongClickCallback(new DefaultWebViewLongClickListener()).createWDWeb();
    }

    public ShopWebLoadListener getShopFirstPageLoadListener() {
        return loadListener;
    }

    /**
     * Takes effect only when called before initWebView.
     */
    public void setVideoFullscreenViews(Window window, ViewGroup videoContainer, ViewGroup videoPlaceholder) {
        this.window = window;
        this.videoContainer = videoContainer;
        this.videoPlaceholder = videoPlaceholder;
    }

}
