/* Stand-in for the maker's HTTP library: a request that could not be sent or answered. */
package com.fenvolin.net.excepiton;

public class RequestError extends Exception {

    public RequestError(Throwable cause) {
        super(cause);
    }
}
