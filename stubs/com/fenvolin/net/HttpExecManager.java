/* Stand-in for the maker's HTTP library: sends requests as HTTP POSTs over HttpURLConnection. */
package com.fenvolin.net;

import com.fenvolin.net.excepiton.RequestError;
import com.fenvolin.net.handler.JsonResponseHandler;
import com.fenvolin.net.handler.ResponseError;
import com.fenvolin.net.request.IRequest;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpExecManager {

    private static final int TIMEOUT_MS = 15000;
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    private HttpExecManager() {
    }

    /**
     * Sends the request on a background thread and hands the outcome to the handler there. A
     * request that can't be sent is retried as its retry policy allows.
     */
    public static RequestEntity execute(final IRequest request, final JsonResponseHandler handler) {
        final RequestEntity entity = new RequestEntity(handler);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean retried = false;
                while (!entity.isCancelled()) {
                    HttpResponse response;
                    try {
                        response = sendRequest(request);
                    } catch (IOException e) {
                        IRetryPolicy policy = request.getRetryPolicy();
                        if (policy == null) {
                            fail(e);
                            return;
                        }
                        try {
                            policy.retry(request, new RequestError(e));
                            retried = true;
                            continue;
                        } catch (RequestError error) {
                            fail(error);
                            return;
                        }
                    } catch (RuntimeException e) {
                        fail(e);
                        return;
                    }
                    if (retried) {
                        request.getRetryPolicy().onRetrySuccess(request);
                    }
                    if (!entity.isCancelled()) {
                        handler.sendResponse(request, response);
                    }
                    return;
                }
            }

            private void fail(Exception e) {
                if (!entity.isCancelled()) {
                    handler.onFailure(request, null, new ResponseError(request, 0, e));
                }
            }
        });
        return entity;
    }

    /** Sends the request on the calling thread; the response body is fully read. */
    public static HttpResponse sendRequest(IRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getPostData());
            }
            int status = connection.getResponseCode();
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, connection.getResponseMessage());
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    for (String value : header.getValue()) {
                        response.addHeader(header.getKey(), value);
                    }
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            response.setEntity(new ByteArrayEntity(body.toByteArray()));
            return response;
        } finally {
            connection.disconnect();
        }
    }
}
