/*
 * Fragment version of the shop template interceptor: it decides whether to render a shop Weex page
 * and falls back to the H5 shop URL when it cannot. onCreate copies shopId and wx-path from the
 * fragment arguments into mParams and rejects blacklisted paths. initWeexPage then registers the
 * reload receivers, shows loading, and either renders wx-path directly or fetches the template
 * with FragmentTemplateRequest. The fetch answers through onSuccess or onFailed. reloadPage
 * repeats the fetch when a broadcast arrives or the user refreshes. Subclasses provide the
 * tracking parameters and the loading indicator.
 */
package com.jalnelix.android.wdb.shop.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvolin.nav.Nav;
import com.fenvolin.util.Urls;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.utils.WXSoInstallMgrSdk;
import com.jalnelix.android.wdb.weex.base.fragment.AbstractWeexFragment;
import com.jalnelix.android.wdb.weex.blacklist.WeexBlackList;
import com.jalnelix.android.wdb.weex.util.WeexPageAliveUtil;
import com.jalnelix.android.wdb.weex.vap.TemplateInfo;

import shop.util.ShopShareConfig;

public abstract class InterceptorFragment extends AbstractWeexFragment implements FragmentTemplateRequest.TemplateCallback{
    protected String shopId;
    protected String wxPath;
    private FragmentTemplateRequest referenceRequest;

    private BroadcastReceiver reloadReceiver;
    private BroadcastReceiver debugReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mParams may not exist yet. The arguments are copied into it so that later query building
        // and logging see them, and getArguments() must be non-null here.
        if (mParams == null) {
            mParams = new ArrayMap<>();
        }
        mParams.put("shopId", getArguments().getString("shopId"));
        mParams.put("wx-path", getArguments().getString("wx-path"));
        //weex渲染原始的入参数
        if (mParams.get("shopId") != null) {
            shopId = (String) mParams.get("shopId");
        }
        if (mParams.get("wx-path") != null) {
            wxPath = (String) mParams.get("wx-path");
        }
        // A blacklisted initial path goes straight to the H5 fallback and skips tracking,
        // receivers and rendering. The null checks in onDestroy cover the receivers that were
        // never registered.
        if (WeexBlackList.isInRenderBlackList(wxPath)) {
            onFailed();
            return;
        }
        if (WeexBlackList.isInJSExecutionBlackList(wxPath)) {
            onFailed();
            return;
        }
        addTrackParameters();

        initWeexPage();
    }

    @Override
    public void onDestroy() {
        if (reloadReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reloadReceiver);
            reloadReceiver = null;
        }
        if (debugReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(debugReceiver);
            debugReceiver = null;
        }
        super.onDestroy();
    }

    protected abstract void addTrackParameters();

    protected abstract void showLoading();

    protected abstract void hideLoadingDelayed();

    @Override
    public void onSuccess(TemplateInfo entity) {
        // Checking getContext() makes a response that arrives after detach do nothing.
        if (!WeexPageAliveUtil.isAlive(getContext())) {
            return;
        }
        if (entity == null || !entity.useTemplate || TextUtils.isEmpty(entity.templateUrl)) {
            //vap配置了降级，直接走降级
            onFailed();
            return;
        }
        // wxPath is overwritten with the served URL, so the blacklist check and later logging
        // refer to the page actually rendered.
        wxPath = entity.templateUrl;
        if (WeexBlackList.isInJSExecutionBlackList(wxPath)) {
            onFailed();
            return;
        }
        renderPageByOptions(entity.templateUrl, null);
    }


    @Override
    public void onFailed() {
        if (!WeexPageAliveUtil.isAlive(getContext())) {
            return;
        }
        Bundle params = new Bundle();
        params.putBoolean("weex_shop_down_grade" , true);
        Urls.mapToQuery(mParams);
        // Opens the shop's H5 URL with the downgrade flag; unlike the activity version, the host
        // is left open.
        Nav.from(getContext()).withExtras(params).toUri(ShopShareConfig.getShopUrl(shopId));

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int i, int i1) {
        hideLoadingDelayed();
    }

    /**
     * Every reload re-fetches by shop id. With an empty shop id, only the loading indicator
     * changes.
     */
    public void reloadPage() {
        showLoading();

        if (!TextUtils.isEmpty(shopId)) {
            if (referenceRequest != null) {
                referenceRequest.cancel();
            }
            referenceRequest = new FragmentTemplateRequest(this, shopId);
        }
    }

    protected void initWeexPage() {
        // Unsupported CPUs are reported through onException, and nothing else is set up.
        if (!WXSoInstallMgrSdk.isCPUSupport()) {
            onException(mInstance, String.valueOf(WXErrorCode.WX_KEY_EXCEPTION_SDK_INIT_CPU_NOT_SUPPORT.getErrorCode()), "not support device");
            return;
        }

        reloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloadPage();
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver,
                new IntentFilter("js_framework_reload"));

        debugReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloadPage();
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(debugReceiver,
                new IntentFilter(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH));

        // Loading is shown before either branch, so it covers both the direct render and the
        // network fetch.
        showLoading();

        if (!TextUtils.isEmpty(shopId)) {
            // A known wx-path renders right away through onSuccess, which reuses its alive,
            // validity and blacklist checks.
            if (!TextUtils.isEmpty(wxPath)) {
                TemplateInfo info = new TemplateInfo();
                info.templateUrl = wxPath;
                info.useTemplate = true;
                onSuccess(info);
            } else {
                // The old request is cancelled so that only the newest one can deliver a result.
                if (referenceRequest != null) {
                    referenceRequest.cancel();
                }
                referenceRequest = new FragmentTemplateRequest(this, shopId);
            }
        }
    }
}
