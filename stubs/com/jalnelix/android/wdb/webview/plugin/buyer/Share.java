/*
 * Stand-in for the maker's buyer-app bridge plugin "WDBuyer": the page's share call
 * {title, desc, imgUrl, url} opens the host's share panel with that link.
 */
package com.jalnelix.android.wdb.webview.plugin.buyer;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.jalnelix.android.wdb.share.WDBShareManager;
import com.jalnelix.android.wdb.share.bean.ShareDO;
import com.jalnelix.android.wdb.share.bean.panel.ShareLinkPanelBean;
import com.jalnelix.android.wdb.webview.WDBWebView;
import com.jalnelix.android.wdb.webview.impl.WDBLoadListener;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Share implements IPlugin {
    private final WDBWebView webView;

    public Share(WDBWebView webView, WDBLoadListener loadListener) {
        this.webView = webView;
    }

    @Override
    public String module() {
        return "WDBuyer";
    }

    @Override
    public List<String> identifiers() {
        return Collections.singletonList("share");
    }

    @Override
    public void handle(String name, JSONObject content, ICallback callback) {
        ShareLinkPanelBean panel = new ShareLinkPanelBean();
        panel.panelType = 1;
        panel.content = new ShareLinkPanelBean.LinkPanel();
        panel.content.title = content.optString("title");
        panel.content.content = content.optString("desc");
        panel.content.imageUrl = content.optString("imgUrl");
        panel.content.url = content.optString("url");
        ShareDO share = new ShareDO();
        share.panelList = new JSONArray();
        share.panelList.add(panel);
        if (webView.getContext() instanceof Activity && WDBShareManager.jumpToSharePanel((Activity) webView.getContext(), share)) {
            callback.onSuccess(null);
        } else {
            callback.onFail("no share panel");
        }
    }
}
