/*
 * Bridge plugin that lets page script close the hosting ShopWebView.
 */
package shop.plugin;

import com.jalnelix.android.wdb.shop.view.ShopWebView;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Bridge plugin for module "SybeZa". Every call closes the ShopWebView it was built with.
 */
public class SybeZaPlugin implements IPlugin {

    private ShopWebView webView;

    public SybeZaPlugin(ShopWebView webView) {
        this.webView = webView;
    }

    @Override
    public String module() {
        return "SybeZa";
    }

    @Override
    public List<String> identifiers() {
        List<String> registerFuncList = new ArrayList<>();
        // This is the only name registered, although handle never checks the name it receives.
        registerFuncList.add("hidden");
        return registerFuncList;
    }

    @Override
    public void handle(String name, JSONObject content, ICallback callback) {
        // Without a view, the call reports failure with a message instead of closing anything.
        if (webView == null) {
            callback.onFail("the WebView is null");
            return;
        }
        webView.closeView();
        // Success is reported only after closeView returns, and carries no payload.
        callback.onSuccess(null);
    }
}
