/*
 * Hosts the shop home page in a ShopHomePageWebView, building the view tree once and loading the
 * shop URL the first time a view is created. The URL, header and footer come in through the
 * setters before the view is built, and the URL is also kept in saved state under "shop_url".
 * Lifecycle events, activity results and back presses are passed on to the web view's creator and
 * JS bridge. The instance registers with WDMessager when constructed and unregisters in onDestroy,
 * so a "dismiss_homepage_loading" message can hide the loading view and report the load time.
 */
package com.jalnelix.android.wdb.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.api.UTEventInfo;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.base.DefaultFragment;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.webview.ShopHomePageWebView;

import java.util.HashMap;
import java.util.Map;

public class H5ShopDetailHomeFragment extends DefaultFragment {

    private ShopHomePageWebView webView;
    private LoadingInfoView loadingInfoView;
    private View rootView;
    private String shopUrl;
    private ViewGroup headerView;
    private ViewGroup footerView;
    /**
     * Stays true after the first load, so a recreated view, which reuses rootView, does not load
     * the page again.
     */
    private boolean pageLoaded;
    /**
     * Clock time at which the first load started; dismissLoadingView subtracts it to get the
     * elapsed time.
     */
    private long loadStartTime;

    public H5ShopDetailHomeFragment() {
        try {
            pageLoaded = false;
        } finally {
            // Registering here lets the subscribed route below reach this instance for its whole
            // life; onDestroy undoes it.
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tree is built once and returned again on later calls, so the web view and the page
        // it has loaded survive view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wdb_shop_h5_homepage_fragment, container, false);
            webView = rootView.findViewById(R.id.webview);
            // headerView and footerView are read here, so setHeaderAndFooter must be called before
            // the first onCreateView.
            webView.setVideoFullscreenViews(getActivity().getWindow(), headerView, footerView);
            webView.initWebView();
            loadingInfoView = rootView.findViewById(R.id.loading_info_view);
            loadingInfoView.showLoading();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-empty URL from saved state replaces the one given to setShopUrl, which covers
        // recreation after the fragment's fields were lost.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("shop_url"))) {
            shopUrl = savedInstanceState.getString("shop_url");
        }
        if (!pageLoaded) {
            webView.getShopFirstPageLoadListener().setFirstLoad(true);
            webView.loadUrl(shopUrl);
            loadStartTime = System.currentTimeMillis();
            pageLoaded = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("shop_url", shopUrl);
        super.onSaveInstanceState(outState);
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public void setHeaderAndFooter(ViewGroup headerView, ViewGroup footerView) {
        this.headerView = headerView;
        this.footerView = footerView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView == null) {
            return;
        }
        // Both the creator and the JS bridge receive the result, each only when present.
        if (webView.getCreator() != null) {
            webView.getCreator().onActivityResult(requestCode, resultCode, data);
        }
        if (webView.getWDBJSBridge() != null) {
            webView.getWDBJSBridge().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        if (webView != null && webView.getCreator() != null) {
            webView.getCreator().getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (webView != null && webView.getCreator() != null) {
            webView.getCreator().getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (webView != null && webView.getCreator() != null) {
            webView.getCreator().getWebLifeCycle().onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (webView != null && webView.getCreator() != null) {
            webView.getCreator().getWebLifeCycle().onDestroy();
        }
        WDMessager.getInstance().unregister(this);
        super.onDestroy();
    }

    public boolean handleBackPressed() {
        if (webView != null && webView.getCreator() != null) {
            // Returns the creator's answer; false tells the host to handle the back press itself.
            return webView.getCreator().onBackPressed();
        }
        return false;
    }

    @WDSubscribe(route = "dismiss_homepage_loading")
    public void dismissLoadingView(WDMessage message) {
        if (loadingInfoView == null) {
            return;
        }
        loadingInfoView.setVisibility(View.GONE);
        Map<String, String> args = new HashMap<>();
        // Elapsed milliseconds since loadUrl was called, for example a start at 1000 and now 2500
        // gives "1500".
        args.put("webViewLoadingTime", String.valueOf(System.currentTimeMillis() - loadStartTime));
        WDUT.trackEvent(new UTEventInfo.Builder().setEventId(3601).setArgs(args).build());
    }
}
