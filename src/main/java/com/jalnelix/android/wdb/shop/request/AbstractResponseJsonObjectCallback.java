/*
 * Turns the network library's encrypted-response handler into typed success and failure callbacks.
 * A successful JSON body is logged when logging is enabled and passed to the subclass's
 * parseResponse. A non-null result is wrapped with the optional "path" header and handed to
 * onRequestSuccess. A null result, or any exception on that path, becomes a ResponseError with
 * status 200 and goes, like transport failures, through sendRequestFail to onRequestFail.
 */
package com.jalnelix.android.wdb.shop.request;

import android.text.TextUtils;

import com.fenvolin.lib.log.LoggerConfig;
import com.fenvolin.net.handler.EncrptResponseHandler;
import com.fenvolin.net.handler.ResponseError;
import com.fenvolin.net.request.IRequest;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class AbstractResponseJsonObjectCallback<ResponseType> extends
        EncrptResponseHandler {

    public static class ResponseEntity<ResponseType> {
        public ResponseType response;
        public String path;
    }

    public static class ErrorEntity {
        public ResponseError error;
        public ErrorDetail cause;
        public AbstractBusinessJsonObjectRequest<?> originalReq;
    }

    /**
     * Final, so subclasses see failures only through onRequestFail.
     */
    @Override
    public final void onFailure(IRequest request, Header[] headers,
                                ResponseError responseError) {
        sendRequestFail(request, headers, responseError);
    }

    @Override
    public final void onSuccess(IRequest request, Header[] headers, JSONObject response) {
        try {
            ResponseType rspData = null;
            if (LoggerConfig.isEnable()) {
                logger.d("request[" + request.getUrl() + "] response：[" + response.toString() + "]");
            }
            rspData = parseResponse(response);

            // A null parse result counts as a failure, so onRequestSuccess never receives a null
            // response.
            if (rspData != null) {
                ResponseEntity<ResponseType> rspWrapper = new ResponseEntity<ResponseType>();
                rspWrapper.response = rspData;
                String path = getPath(headers);
                if (!TextUtils.isEmpty(path)) {
                    rspWrapper.path = path;
                }
                onRequestSuccess(headers, rspWrapper);
            } else {
                sendRequestFail(request, headers, new ResponseError(
                        request, 200, new RuntimeException("Request was successful, but parse the response data returned empty，data[" + response.toString() + "]")));
            }

        } catch (Exception e) {
            // This also catches exceptions thrown by onRequestSuccess itself, so a failing success
            // handler is reported through onRequestFail.
            sendRequestFail(request, headers, new ResponseError(request,
                    200, e));
        }
    }

    /**
     * The subclass callback runs before logging, and a null error still reaches onRequestFail but
     * is not logged.
     */
    private void sendRequestFail(IRequest request, Header[] headers, ResponseError responseError) {
        onRequestFail(headers, responseError);
        if (responseError != null) {
            logger.e(responseError.toString());
        }
    }

    protected abstract void onRequestSuccess(Header[] headers, ResponseEntity<ResponseType> wrapper);

    protected abstract void onRequestFail(Header[] headers, ResponseError error);

    protected abstract ResponseType parseResponse(JSONObject body) throws Exception;

    private String getPath(Header[] headers) {
        return getHeaderValue(headers, "path");
    }

    /**
     * Names match ignoring case and the first match wins. Null headers or an empty key return
     * null, which leaves path unset.
     */
    private String getHeaderValue(Header[] headers, String key) {
        if (headers != null && !TextUtils.isEmpty(key)) {
            for (int i = 0; i < headers.length; i++) {
                if (headers[i].getName().equalsIgnoreCase(key))
                    return headers[i].getValue();
            }
        }
        return null;
    }

}
