/* Stand-in for the maker's Weex library (around a JS renderer): the hub that hands JS errors of Weex pages to the registered listeners. */
package com.jalnelix.android.wdb.weex;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXJSExceptionInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VDWeex {

    public interface WeexJsExceptionListener {
        void onException(WXSDKInstance instance, String errCode, String msg);

        void onJSException(WXJSExceptionInfo info);
    }

    private static final VDWeex INSTANCE = new VDWeex();
    private final List<WeexJsExceptionListener> listeners = new CopyOnWriteArrayList<>();

    public static VDWeex getInstance() {
        return INSTANCE;
    }

    public void registerJSExceptionListener(WeexJsExceptionListener listener) {
        listeners.add(listener);
    }

    public void unRegisterJSExceptionListener(WeexJsExceptionListener listener) {
        listeners.remove(listener);
    }
}
