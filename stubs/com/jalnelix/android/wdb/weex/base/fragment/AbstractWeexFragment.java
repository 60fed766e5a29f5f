/*
 * Stand-in for the maker's Weex library (around a JS renderer): the base of a Weex fragment. It
 * makes the page instance and shows its view in the container; there is no Weex engine here, so a
 * render request is answered with onException.
 */
package com.jalnelix.android.wdb.weex.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;

import java.util.Map;

public abstract class AbstractWeexFragment extends Fragment {
    protected WXSDKInstance mInstance;
    protected Map<String, Object> mParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createWeexInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mInstance.getContainerView();
    }

    public void createWeexInstance() {
        mInstance = new WXSDKInstance(requireContext());
    }

    protected void setContainer(ViewGroup container) {
        View view = mInstance.getContainerView();
        if (view.getParent() == null) {
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    protected void renderPageByOptions(String url, Map<String, Object> options) {
        onException(mInstance, WXErrorCode.WX_KEY_EXCEPTION_SDK_INIT_CPU_NOT_SUPPORT.getErrorCode(), "no Weex engine");
    }

    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    public void onScrollStateChanged(View view, int x, int y, int newState) {
    }

    /** Height of the status bar in Weex units. */
    protected int getStatusBarHeight() {
        return 0;
    }
}
