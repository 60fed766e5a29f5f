/* Stand-in for the Weex SDK (renderer, no registry serves it): a callback into the page's JS. */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
