/* Stand-in for the maker's HTTP library: why a request failed, with the HTTP status (0 when none came back). */
package com.fenvolin.net.handler;

import com.fenvolin.net.request.IRequest;

public class ResponseError {

    public final IRequest request;
    public final int statusCode;
    public final Exception exception;

    public ResponseError(IRequest request, int statusCode, Exception exception) {
        this.request = request;
        this.statusCode = statusCode;
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "ResponseError{url=" + (request == null ? null : request.getUrl()) + ", status=" + statusCode + ", exception=" + exception + "}";
    }
}
