/*
 * Stand-in for the maker's JS bridge: it keeps the plugins handed to it and answers a page's call
 * window.WDBJSBridge.call(module, name, paramsJson, callbackId) by calling the plugin of that
 * module that lists the name, with handle(name, params, callback), on the main thread. The answer
 * goes back to the page's window.WDBJSBridgeCallback(callbackId, ok, data), when it has one. The
 * page's title call ("WDBWeb": setTitle {title}) goes to the title change listener.
 */
package com.jalnelix.android.wdb.webview;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.jalnelix.android.wdb.webview.interfaces.ITitleChangeListener;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;
import com.qualator.lib.webview.WDWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WDBJSBridge {
    private final WDWebView webView;
    private final List<IPlugin> plugins = new ArrayList<>();

    private WDBJSBridge(WDWebView webView) {
        this.webView = webView;
    }

    public static WDBJSBridge create(WDWebView webView) {
        final WDBJSBridge bridge = new WDBJSBridge(webView);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void call(final String module, final String name, final String params, final String callbackId) {
                bridge.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        bridge.call(module, name, params, callbackId);
                    }
                });
            }
        }, "WDBJSBridge");
        return bridge;
    }

    public WDBJSBridge addPlugin(IPlugin plugin) {
        plugins.add(plugin);
        return this;
    }

    public WDBJSBridge setTitleChangeListener(final ITitleChangeListener listener) {
        return addPlugin(new IPlugin() {
            @Override
            public String module() {
                return "WDBWeb";
            }

            @Override
            public List<String> identifiers() {
                return Collections.singletonList("setTitle");
            }

            @Override
            public void handle(String name, JSONObject content, ICallback callback) {
                if (listener.onTitleChange(content)) {
                    callback.onSuccess(null);
                } else {
                    callback.onFail("no title");
                }
            }
        });
    }

    public void removeAllPlugins() {
        plugins.clear();
    }

    /** No plugin here waits for an activity result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Returns false when no plugin answers the module and name. */
    public boolean call(String module, String name, String params, final String callbackId) {
        for (IPlugin plugin : plugins) {
            if (plugin.module().equals(module) && plugin.identifiers().contains(name)) {
                JSONObject content;
                try {
                    content = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
                } catch (JSONException e) {
                    answer(callbackId, false, JSONObject.quote(e.getMessage()));
                    return true;
                }
                plugin.handle(name, content, new ICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        answer(callbackId, true, result == null ? "null" : result instanceof String ? JSONObject.quote((String) result) : String.valueOf(result));
                    }

                    @Override
                    public void onFail(String message) {
                        answer(callbackId, false, JSONObject.quote(String.valueOf(message)));
                    }
                });
                return true;
            }
        }
        return false;
    }

    private void answer(String callbackId, boolean ok, String data) {
        if (callbackId != null) {
            webView.evaluateJavascript("window.WDBJSBridgeCallback && window.WDBJSBridgeCallback("
                    + JSONObject.quote(callbackId) + "," + ok + "," + data + ")", null);
        }
    }
}
