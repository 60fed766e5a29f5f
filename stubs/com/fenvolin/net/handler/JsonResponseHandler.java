/* Stand-in for the maker's HTTP library: turns an HTTP response into a JSON object or a failure. */
package com.fenvolin.net.handler;

import com.fenvolin.net.request.IRequest;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.IOException;

public abstract class JsonResponseHandler {

    public abstract void onSuccess(IRequest request, Header[] headers, JSONObject response);

    public abstract void onFailure(IRequest request, Header[] headers, ResponseError error);

    public void onCancel() {
    }

    /** The response body as it came over the wire, made readable. */
    protected byte[] decode(IRequest request, Header[] headers, byte[] body) throws Exception {
        return body;
    }

    public void sendResponse(IRequest request, HttpResponse response) {
        Header[] headers = response.getAllHeaders();
        int status = response.getStatusLine().getStatusCode();
        if (status < 200 || status >= 300) {
            onFailure(request, headers, new ResponseError(request, status, new IOException("HTTP " + status)));
            return;
        }
        JSONObject json;
        try {
            byte[] body = decode(request, headers, EntityUtils.toByteArray(response.getEntity()));
            json = new JSONObject(new String(body, "UTF-8"));
        } catch (Exception e) {
            onFailure(request, headers, new ResponseError(request, status, e));
            return;
        }
        onSuccess(request, headers, json);
    }
}
