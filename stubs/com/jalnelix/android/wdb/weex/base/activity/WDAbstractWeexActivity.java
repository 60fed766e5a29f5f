/*
 * Stand-in for the maker's Weex library (around a JS renderer): the base of a Weex page. mParams
 * are the start parameters (DefaultActivity); there is no Weex engine here, so a render request
 * is answered with onException.
 */
package com.jalnelix.android.wdb.weex.base.activity;

import android.os.Bundle;

import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.weex.extension.module.NavModule;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;

import java.util.Map;

public abstract class WDAbstractWeexActivity extends DefaultActivity implements NavModule.WeexNavEvent {
    protected WXSDKInstance mInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = new WXSDKInstance(this);
        setContentView(mInstance.getContainerView());
    }

    protected void renderPageByOptions(String url, Map<String, Object> options) {
        onException(mInstance, WXErrorCode.WX_KEY_EXCEPTION_SDK_INIT_CPU_NOT_SUPPORT.getErrorCode(), "no Weex engine");
    }

    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
        logger.e("weex: " + errCode + " " + msg);
    }
}
