/*
 * Decides which Weex template to render for a shop, and falls back to an H5 shop page when none
 * can be used. onCreate reads shopId and wx-path from mParams, runs the subclass hook, checks CPU
 * support and registers two local broadcast receivers that reload the page. It then either renders
 * wx-path directly or asks ReferenceRequest for the template. ReferenceRequest reports back
 * through onSuccess, which renders the template URL, or onFailed, which opens the H5 page with a
 * downgrade flag and closes the activity. Subclasses supply the onCreate, onRequest and onResponse
 * hooks around this flow.
 */
package com.jalnelix.android.wdb.shop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvolin.nav.Nav;
import com.fenvolin.util.Urls;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.utils.WXSoInstallMgrSdk;
import com.jalnelix.android.wdb.weex.base.activity.WDAbstractWeexActivity;
import com.jalnelix.android.wdb.weex.extension.module.NavModule;
import com.jalnelix.android.wdb.weex.util.WeexPageAliveUtil;
import com.jalnelix.android.wdb.weex.vap.TemplateInfo;

public abstract class InterceptorActivity extends WDAbstractWeexActivity
        implements ReferenceRequest.ReferenceCallback, NavModule.WeexNavEvent {

    protected static final int ERROR_DEVICE = 0x00;
    protected static final int ERROR_CREATE = 0x01;
    protected static final int ERROR_NETWORK = 0x02;
    protected static final int ERROR_INTERCEPT = 0x03;

    protected String mShopId;
    protected String wxPath;
    private BroadcastReceiver mReloadReceiver;

    private BroadcastReceiver mDebugReceiver;
    private ReferenceRequest mRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //weex渲染原始的入参数
        mShopId = (String) mParams.get("shopId");
        wxPath = (String) mParams.get("wx-path");

        onCreate();

        // On an unsupported CPU the method stops before registering the receivers, which is why
        // onDestroy null-checks them.
        if (!WXSoInstallMgrSdk.isCPUSupport()) {
            onException(mInstance, String.valueOf(WXErrorCode.WX_KEY_EXCEPTION_SDK_INIT_CPU_NOT_SUPPORT.getErrorCode()), "not support device");
            return;
        }

        mReloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloadPage();
            }
        };
        // Both receivers only trigger reloadPage. Each must be unregistered in onDestroy, since
        // LocalBroadcastManager holds on to them.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReloadReceiver,
                new IntentFilter("js_framework_reload"));

        mDebugReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloadPage();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mDebugReceiver,
                new IntentFilter(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH));

        onRequest();

        if (!TextUtils.isEmpty(mShopId)) {
            // A known wx-path skips the network lookup and goes through onSuccess as if the
            // service had returned it, so the same alive and validity checks apply.
            if (!TextUtils.isEmpty(wxPath)) {
                TemplateInfo info = new TemplateInfo();
                info.templateUrl = wxPath;
                info.useTemplate = true;
                onSuccess(info);
            } else {
                // Cancelling the previous request detaches its callback, so a late response from
                // it is dropped.
                if (mRequest != null) {
                    mRequest.cancel();
                }
                mRequest = new ReferenceRequest(this, mShopId);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mReloadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReloadReceiver);
            mReloadReceiver = null;
        }
        if (mDebugReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mDebugReceiver);
            mDebugReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void setNavBarTitle(String title) {
    }

    @Override
    public void setNavBarRightItem(String text, JSCallback jsCallback) {
    }

    /**
     * Subclass hooks: onCreate runs once after the parameters are read, onRequest runs before
     * every template load including reloads, and onResponse runs after each successful render.
     */
    protected abstract void onCreate();

    protected abstract void onResponse();

    protected abstract void onRequest();

    @Override
    public void onSuccess(TemplateInfo entity) {
        // Responses can arrive after the activity is gone, and this check turns them into no-ops.
        if (!WeexPageAliveUtil.isAlive(this)) {
            return;
        }
        if (entity == null || !entity.useTemplate || TextUtils.isEmpty(entity.templateUrl)) {
            //vap配置了降级，直接走降级
            onFailed();
            return;
        }
        renderPageByOptions(entity.templateUrl, null);
    }

    @Override
    public void onFailed() {
        if (!WeexPageAliveUtil.isAlive(this)) {
            return;
        }
        Bundle params = new Bundle();
        params.putBoolean("weex_shop_down_grade", true);
        String query = Urls.mapToQuery(mParams);
        // For example, an empty mParams gives the query "shopId=" followed by mShopId.
        if (TextUtils.isEmpty(query)) {
            query = "shopId=" + mShopId;
        }
        Nav.from(this).withExtras(params).toUri("http://h5.shop.example/m/wb-shop/detail/index.html?" + query);
        // Finishing removes this activity, so the H5 page takes its place.
        finish();
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int i, int i1) {
        onResponse();
    }

    /**
     * Unlike onCreate, a reload always fetches the template by shop id and ignores wxPath.
     */
    public void reloadPage() {
        onRequest();

        if (!TextUtils.isEmpty(mShopId)) {
            if (mRequest != null) {
                mRequest.cancel();
            }
            mRequest = new ReferenceRequest(this, mShopId);
        }
    }
}
