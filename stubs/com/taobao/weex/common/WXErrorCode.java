/* Stand-in for the Weex SDK (renderer, no registry serves it): the error codes that the shop pages check. */
package com.taobao.weex.common;

public enum WXErrorCode {
    WX_ERR_JS_EXECUTE("-2013"),
    WX_KEY_EXCEPTION_SDK_INIT_CPU_NOT_SUPPORT("-2001");

    private final String errorCode;

    WXErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
