/*
 * Stand-in for the maker's web container: sets up a web view with its bridge and listeners. The
 * page's loads go to the load listener, its errors to the error listener, its console to a load
 * listener that reads it, its full-screen video to the VideoFullscreenCompat, its downloads to the
 * download listener. The bridge joined the web view when it was created; the load listener joins
 * the bridge for the container's calls. Tracking (the UT interceptor) is not rebuilt.
 */
package com.jalnelix.android.wdb.webview;

import android.content.Intent;
import android.view.View;

import com.jalnelix.android.wdb.webview.impl.AbsLoadListener;
import com.jalnelix.android.wdb.webview.impl.DefaultFileChooser;
import com.jalnelix.android.wdb.webview.impl.DefaultUTInterceptor;
import com.jalnelix.android.wdb.webview.impl.DownloadListener;
import com.jalnelix.android.wdb.webview.impl.WDBWebSettings;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;
import com.qualator.lib.webview.WDWebCreator;
import com.qualator.lib.webview.WDWebView;
import com.qualator.lib.webview.external.listener.IConsoleLoadListener;
import com.qualator.lib.webview.external.listener.IErrorListener;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WDBWebCreator {
    private final WDWebView webView;
    private WDBJSBridge jsBridge;
    private IErrorListener errorListener;
    private AbsLoadListener loadListener;
    private WDWebCreator.VideoFullscreenCompat videoCompat;
    private View.OnLongClickListener longClickListener;
    private WDBWebSettings webSettings;
    private DownloadListener downloadListener;

    private WDBWebCreator(WDWebView webView) {
        this.webView = webView;
    }

    public static WDBWebCreator with(WDWebView webView) {
        return new WDBWebCreator(webView);
    }

    public WDBWebCreator setJSBridge(WDBJSBridge jsBridge) {
        this.jsBridge = jsBridge;
        return this;
    }

    public WDBWebCreator setErrorListener(IErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public WDBWebCreator setLoadListener(AbsLoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    public WDBWebCreator setFileChooser(DefaultFileChooser fileChooser) {
        return this;
    }

    public WDBWebCreator setWebSettings(WDBWebSettings webSettings) {
        this.webSettings = webSettings;
        return this;
    }

    public WDBWebCreator setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public WDBWebCreator setUTInterceptor(DefaultUTInterceptor utInterceptor) {
        return this;
    }

    public WDBWebCreator setVideoFullscreenCompat(WDWebCreator.VideoFullscreenCompat videoCompat) {
        this.videoCompat = videoCompat;
        return this;
    }

    public WDBWebCreator setLongClickCallback(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        return this;
    }

    public WDBWebCreator createWDWeb() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return loadListener != null && loadListener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadListener != null) {
                    loadListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (errorListener != null) {
                    errorListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (errorListener != null) {
                    errorListener.onReceivedError(view, request, error);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                if (errorListener != null) {
                    errorListener.onReceivedHttpError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (errorListener != null) {
                    errorListener.onReceivedSslError(view, handler, error);
                } else {
                    handler.cancel();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return loadListener instanceof IConsoleLoadListener && ((IConsoleLoadListener) loadListener).onConsoleMessage(consoleMessage);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                if (videoCompat != null) {
                    videoCompat.show(view);
                }
            }

            @Override
            public void onHideCustomView() {
                if (videoCompat != null) {
                    videoCompat.hide();
                }
            }
        });
        if (longClickListener != null) {
            webView.setOnLongClickListener(longClickListener);
        }
        if (webSettings != null) {
            webSettings.apply(webView.getSettings());
        }
        if (downloadListener != null) {
            webView.setDownloadListener(downloadListener);
        }
        if (jsBridge != null && loadListener instanceof IPlugin) {
            jsBridge.addPlugin((IPlugin) loadListener);
        }
        return this;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    /** For the file chooser, which offers no files here: nothing waits for a result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Goes back in the page's history; false when there is none. */
    public boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** The web view's part of its page's life cycle. */
    public class WebLifeCycle {
        public void onResume() {
            webView.onResume();
        }

        public void onPause() {
            webView.onPause();
        }

        public void onStop() {
        }

        public void onDestroy() {
            if (jsBridge != null) {
                jsBridge.removeAllPlugins();
            }
            webView.destroy();
        }
    }
}
