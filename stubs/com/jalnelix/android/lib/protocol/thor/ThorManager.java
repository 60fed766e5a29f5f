/*
 * Stand-in for the maker's Thor client library. A service is a proxy of its interface: a method
 * marked @ThorApi posts its first argument as JSON to <base>/<scope>/<name>/<version>, where base
 * is the system property "shop.server" (default http://127.0.0.1:8090), after the global URL
 * rewriters. The reply {"status":{"code":0,"message":""},"result":...} is read on a background
 * thread into the type that the callback parameter names; the callback runs on the main thread.
 */
package com.jalnelix.android.lib.protocol.thor;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.lib.client.core.UrlRewriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThorManager {
    private static final java.util.concurrent.atomic.AtomicInteger IN_FLIGHT = new java.util.concurrent.atomic.AtomicInteger();
    private static final ThorManager INSTANCE = new ThorManager();

    private final InterceptorManager interceptorManager = new InterceptorManager();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "thor");
        t.setDaemon(true);
        return t;
    });

    public static ThorManager getInstance() {
        return INSTANCE;
    }

    public InterceptorManager getInterceptorManager() {
        return interceptorManager;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return service.getName() + " proxy";
                }
            }
            ThorApi api = method.getAnnotation(ThorApi.class);
            if (api == null) {
                throw new UnsupportedOperationException(method + " has no @ThorApi");
            }
            ThorCallback<Object> callback = (ThorCallback<Object>) args[1];
            Type type = resultType(method.getGenericParameterTypes()[1], callback);
            String body = JSON.toJSONString(args[0]);
            IN_FLIGHT.incrementAndGet();
            executor.execute(() -> call(api, body, type, callback));
            return null;
        });
    }

    /** Calls sent whose replies are not yet posted to the main thread: what a host waits on. */
    public static int callsInFlight() {
        return IN_FLIGHT.get();
    }

    private void call(ThorApi api, String body, Type type, ThorCallback<Object> callback) {
        ThorStatus status = null;
        Object result = null;
        ThorException error;
        try {
            String base = System.getProperty("shop.server", "http://127.0.0.1:8090").replaceAll("/+$", "");
            String url = base + "/" + api.scope() + "/" + api.name() + "/" + api.version();
            for (UrlRewriter rewriter : interceptorManager.rewriters) {
                url = rewriter.rewriteUrl(url);
            }
            JSONObject reply = JSON.parseObject(post(url, body));
            JSONObject s = reply.getJSONObject("status");
            int code = s == null ? ThorCode.DEFAULT_ERROR : s.getIntValue("code");
            String message = s == null ? "no status in reply" : s.getString("message");
            if (code == 0) {
                status = new ThorStatus(code, message);
                result = type == Object.class ? reply.get("result") : reply.getObject("result", type);
                error = null;
            } else {
                error = new ThorException(code, message);
            }
        } catch (ThorException e) {
            error = e;
        } catch (Exception e) {
            error = new ThorException(ThorCode.DEFAULT_ERROR, e.getMessage());
        }
        final ThorStatus okStatus = status;
        final Object okResult = result;
        final ThorException failure = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure == null) {
                callback.onSuccess(okStatus, okResult);
            } else {
                callback.onFailure(failure);
            }
            callback.onFinished();
        });
        IN_FLIGHT.decrementAndGet();
    }

    private static String post(String url, String body) throws IOException, ThorException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int httpCode = conn.getResponseCode();
            if (httpCode != HttpURLConnection.HTTP_OK) {
                throw new ThorException(ThorCode.DEFAULT_ERROR, "HTTP " + httpCode);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buf.write(chunk, 0, n);
                }
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** The T of the declared callback parameter, else of the callback object's class. */
    private static Type resultType(Type declared, Object callback) {
        Type t = firstTypeArgument(declared);
        for (Class<?> c = callback == null ? null : callback.getClass(); t == null && c != null; c = c.getSuperclass()) {
            t = firstTypeArgument(c.getGenericSuperclass());
        }
        return t == null ? Object.class : t;
    }

    private static Type firstTypeArgument(Type type) {
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class || arg instanceof ParameterizedType) {
                return arg;
            }
        }
        return null;
    }

    public static class InterceptorManager {
        private final List<UrlRewriter> rewriters = new CopyOnWriteArrayList<>();

        public void addGlobalUrlRewriter(UrlRewriter rewriter) {
            rewriters.add(rewriter);
        }
    }
}
