/*
 * Shows a web page in a full-screen dialog, loading the URL passed in the fragment's "url"
 * argument. onCreateDialog inflates the layout, finds the web view and cancel view, and wires them
 * in initWebView, then shows the dialog and stretches its window. initWebView builds a load
 * listener, a JS bridge with a title handler and a share plugin, and a web creator that combines
 * them. The creator's lifecycle is then driven from onResume, onStop and onDestroyView, and
 * activity results go to both the bridge and the creator. The dialog closes when the cancel view
 * is tapped or when the page reports a finished request.
 */
package com.jalnelix.android.wdb.shop.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.qualator.buyer.util.LogUtil;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.webview.WDBJSBridge;
import com.jalnelix.android.wdb.webview.WDBWebCreator;
import com.jalnelix.android.wdb.webview.WDBWebView;
import com.jalnelix.android.wdb.webview.impl.DefaultFileChooser;
import com.jalnelix.android.wdb.webview.impl.DefaultUTInterceptor;
import com.jalnelix.android.wdb.webview.impl.DefaultWebViewLongClickListener;
import com.jalnelix.android.wdb.webview.impl.DownloadListener;
import com.jalnelix.android.wdb.webview.impl.ErrorListener;
import com.jalnelix.android.wdb.webview.impl.WDBLoadListener;
import com.jalnelix.android.wdb.webview.impl.WDBWebSettings;
import com.jalnelix.android.wdb.webview.interfaces.H5Listener;
import com.jalnelix.android.wdb.webview.interfaces.ITitleChangeListener;
import com.jalnelix.android.wdb.webview.plugin.buyer.Share;

import org.json.JSONObject;

public class WDArtistFragment extends DialogFragment {

    protected static final Logger logger = LogUtil.getLogger();

    private WDBWebView webView;
    private WDBLoadListener loadListener;
    private WDBJSBridge jsBridge;
    private WDBWebCreator webCreator;
    private View cancelView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(
            R.layout.wdb_shop_artist_dialog, null);
        webView = (WDBWebView) (Object) view.findViewById(R.id.mwebview);
        cancelView = view.findViewById(R.id.cancel);
        // Must run after both views are looked up, since initWebView uses webView and cancelView.
        initWebView();

        Dialog dialog = new Dialog(getActivity(), R.style.wdb_shop_style_dialog);
        dialog.setContentView(view);
        dialog.show();
        // applyFullScreen runs after show(), so the size and flags are set on the dialog's window
        // as shown.
        applyFullScreen(dialog.getWindow());
        return dialog;
    }

    // Stretches the window over the whole screen and lets it draw behind a transparent status bar.
    public static void applyFullScreen(Window window) {
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        // From Lollipop on, the status bar is made fully transparent and the content is laid out
        // beneath it. Older versions fall back to the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            // The new layout flags are ORed onto the decor view's current visibility, so any flags
            // already set are kept.
            int flag =
                window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(flag);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initWebView() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        loadListener = new WDBLoadListener(getContext());
        loadListener.setSpecial(true);
        // Of these callbacks, only onFinishRequest acts, by closing the dialog; the rest are left
        // empty.
        loadListener.setListener(new H5Listener() {
            @Override
            public void shareInfoGotCallback() {

            }

            @Override
            public void onPageStarted() {

            }

            @Override
            public void onLoadUrl(String url) {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinishRequest() {
                dismiss();
            }

            @Override
            public void onModifyTitleReq(String title) {

            }

            @Override
            public void loadUrl(String url) {

            }

            @Override
            public void postUrl(String url, byte[] params) {

            }

            @Override
            public void scroll(int horizontal, int vertical) {

            }
        });
        // The handler forwards a title only when it is non-empty and returns true in that case.
        // For example, {"title":""} or an object with no title key returns false and leaves the
        // listener's title as it was.
        jsBridge = WDBJSBridge.create(this.webView).setTitleChangeListener(new ITitleChangeListener() {
            @Override
            public boolean onTitleChange(JSONObject object) {
                String title = object.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    loadListener.setTitle(title);
                    return true;
                }
                return false;
            }
        }).addPlugin(new Share(webView, loadListener));

        // The creator receives the bridge built above, so jsBridge must already exist here. The
        // same loadListener is shared with the Share plugin.
        webCreator = WDBWebCreator.with(this.webView).setJSBridge(this.jsBridge).setWebSettings(new WDBWebSettings(getContext()))
            .setDownloadListener(new DownloadListener(getContext()))
            .setFileChooser(new DefaultFileChooser(this))
            .setErrorListener(new ErrorListener())
            .setLoadListener(loadListener)
            .setLongClickCallback(new DefaultWebViewLongClickListener())
            .setUTInterceptor(new DefaultUTInterceptor(getContext()))
            .createWDWeb();
        webView.getView().setVerticalScrollBarEnabled(false);
        // The fragment must be given arguments with a "url" string; without arguments,
        // getArguments() returns null and this line throws.
        webView.loadUrl(getArguments().getString("url"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // webCreator is set in onCreateDialog, which the dialog fragment runs before onResume.
        webCreator.getWebLifeCycle().onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        webCreator.getWebLifeCycle().onStop();
    }

    @Override
    public void onDestroyView() {
        // Plugins are removed before the web lifecycle is destroyed, and both happen before the
        // view hierarchy is torn down by super.
        this.jsBridge.removeAllPlugins();
        this.webCreator.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the bridge first and then to the creator, whose file chooser was created
        // with this fragment.
        this.jsBridge.onActivityResult(requestCode, resultCode, data);
        this.webCreator.onActivityResult(requestCode, resultCode, data);
    }
}
