/* Stand-in for the maker's HTTP library: sends a failed request once more, unchanged. */
package com.fenvolin.net;

import com.fenvolin.net.excepiton.RequestError;
import com.fenvolin.net.request.IRequest;

public class DefaultRetryPolicy implements IRetryPolicy {

    private static final int MAX_RETRIES = 1;
    private int mRetries;

    @Override
    public void retry(IRequest request, RequestError error) throws RequestError {
        if (mRetries >= MAX_RETRIES) {
            throw error;
        }
        mRetries++;
    }

    @Override
    public void onRetrySuccess(IRequest request) {
        mRetries = 0;
    }
}
