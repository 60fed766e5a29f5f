/* Stand-in for the maker's logging library: a tagged logger over android.util.Log. */
package com.fenvolin.lib.log;

import android.util.Log;

public class Logger {

    private final String mTag;

    public Logger(String tag) {
        mTag = tag;
    }

    public void d(String msg) {
        Log.d(mTag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(mTag, String.valueOf(msg));
    }

    public void e(String msg, Throwable tr) {
        Log.e(mTag, String.valueOf(msg), tr);
    }

    public void w(String msg, Throwable tr) {
        Log.w(mTag, String.valueOf(msg), tr);
    }
}
