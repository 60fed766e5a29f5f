/*
 * Stand-in for the maker's web container: its default load listener. It hands the page's title and
 * its close call (bridge module "WDBWeb": close, which the creator joins to the page's bridge) to
 * its H5Listener. Special pages (a dialog over another page) are handled as any other here.
 */
package com.jalnelix.android.wdb.webview.impl;

import android.content.Context;

import com.jalnelix.android.wdb.webview.interfaces.H5Listener;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class WDBLoadListener extends AbsLoadListener implements IPlugin {
    private H5Listener listener;

    public WDBLoadListener(Context context) {
        super(context);
        setFirstLoad(true);
    }

    public void setSpecial(boolean special) {
    }

    public void setListener(H5Listener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        if (listener != null) {
            listener.onModifyTitleReq(title);
        }
    }

    @Override
    public String module() {
        return "WDBWeb";
    }

    @Override
    public List<String> identifiers() {
        return Collections.singletonList("close");
    }

    @Override
    public void handle(String name, JSONObject content, ICallback callback) {
        if (listener == null) {
            callback.onFail("nothing to close");
            return;
        }
        callback.onSuccess(null);
        listener.onFinishRequest();
    }
}
