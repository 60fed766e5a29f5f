/* Stand-in for the maker's Weex library (around a JS renderer): its own error codes, as reported to the monitor. */
package com.jalnelix.android.wdb.weex.constant;

public enum WeexExtensionErrorCode {
    WX_WHITE_SCREEN("-9001", "white screen after render");

    private final String code;
    private final String msg;

    WeexExtensionErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getDegradErrorCode() {
        return code;
    }

    public String getDegradErrorMsg() {
        return msg;
    }
}
