/* Stand-in for the maker's HTTP library: the handle of a request in flight. */
package com.fenvolin.net;

import com.fenvolin.net.handler.JsonResponseHandler;

public class RequestEntity {

    private final JsonResponseHandler mHandler;
    private volatile boolean mCancelled;

    RequestEntity(JsonResponseHandler handler) {
        mHandler = handler;
    }

    /** No response is handed to the handler after this. */
    public void cancel() {
        if (!mCancelled) {
            mCancelled = true;
            mHandler.onCancel();
        }
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
