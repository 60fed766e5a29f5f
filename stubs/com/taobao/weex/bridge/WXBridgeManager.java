/* Stand-in for the Weex SDK (renderer, no registry serves it): the JS bridge; its framework start-up log stays empty, as no engine starts here. */
package com.taobao.weex.bridge;

public class WXBridgeManager {
    public static StringBuilder sInitFrameWorkMsg = new StringBuilder();
}
