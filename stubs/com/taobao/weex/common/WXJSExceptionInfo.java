/* Stand-in for the Weex SDK (renderer, no registry serves it): a JS error of a page. */
package com.taobao.weex.common;

public class WXJSExceptionInfo {
    private final WXErrorCode errCode;

    public WXJSExceptionInfo(WXErrorCode errCode) {
        this.errCode = errCode;
    }

    public WXErrorCode getErrCode() {
        return errCode;
    }
}
