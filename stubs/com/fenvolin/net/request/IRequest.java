/* Stand-in for the maker's HTTP library: what HttpExecManager needs to send a request. */
package com.fenvolin.net.request;

import com.fenvolin.net.IRetryPolicy;

import java.util.Map;

public interface IRequest {

    String getUrl();

    void setUrl(String url);

    Map<String, String> getHeaders();

    byte[] getPostData();

    IRetryPolicy getRetryPolicy();
}
