/* Stand-in for the maker's HTTP library: decides whether a failed request is sent again. */
package com.fenvolin.net;

import com.fenvolin.net.excepiton.RequestError;
import com.fenvolin.net.request.IRequest;

public interface IRetryPolicy {

    /** Prepares the request for another try, or throws to give up. */
    void retry(IRequest request, RequestError error) throws RequestError;

    void onRetrySuccess(IRequest request);
}
