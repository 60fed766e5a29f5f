/* Stand-in for the Weex SDK (renderer, no registry serves it): whether this device can run the Weex engine; there is no engine here, so it cannot. */
package com.taobao.weex.utils;

public class WXSoInstallMgrSdk {
    public static boolean isCPUSupport() {
        return false;
    }
}
