/*
 * Base for JSON requests whose results reach a callback on the main thread. execute builds an
 * encrypting HTTP request with the stored and extra params and a host-failover retry policy, then
 * runs it through HttpExecManager. The inner response handler parses JSON with the subclass's
 * parseResponse and posts success or failure to the main looper. There onSuccess or onFail
 * forwards the result only while a callback is set and the returned handle exists and is not
 * cancelled. Subclasses supply the host URL and the parsing, and may override the user-ID check,
 * key id and encryption flag.
 */
package com.jalnelix.android.wdb.shop.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvolin.net.HttpExecManager;
import com.fenvolin.net.IRetryPolicy;
import com.fenvolin.net.RequestEntity;
import com.fenvolin.net.handler.JsonResponseHandler;
import com.fenvolin.net.handler.ResponseError;
import com.fenvolin.net.request.IRequest;
import com.fenvolin.qualator.buyer.login.AuthorityManager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.shop.network.Protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 业务层的JSON请求基类
 */
public abstract class AbstractBusinessJsonObjectRequest<T> {

    /**
     * Shared by all instances; posting through it makes every delivery run on the main thread,
     * whatever thread the network layer answers on.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    private static final Executor mResponsePoster = new Executor() {
        @Override
        public void execute(Runnable command) {
            mHandler.post(command);
        }
    };

    /**
     * Carries a failure to the main thread and calls the request's onFail there.
     */
    private static final class FailDeliveryRunnable<T> implements Runnable {
        private AbstractBusinessJsonObjectRequest<T> request;
        private ResponseError error;

        public FailDeliveryRunnable(AbstractBusinessJsonObjectRequest<T> request, ResponseError error) {
            this.request = request;
            this.error = error;
        }

        @Override
        public void run() {
            request.onFail(error);
        }
    }


    /**
     * Carries headers and the parsed entity to the main thread and calls the request's onSuccess
     * there.
     */
    private static final class SuccessDeliveryRunnable<T> implements Runnable {
        private AbstractBusinessJsonObjectRequest<T> request;
        private Header[] headers;
        private AbstractResponseJsonObjectCallback.ResponseEntity<T> responseEntity;

        public SuccessDeliveryRunnable(AbstractBusinessJsonObjectRequest<T> request, Header[] headers, AbstractResponseJsonObjectCallback.ResponseEntity<T> responseEntity) {
            this.request = request;
            this.headers = headers;
            this.responseEntity = responseEntity;
        }

        @Override
        public void run() {
            request.onSuccess(headers, responseEntity);
        }
    }

    /**
     * Set by execute and cleared after the first delivery. A later delivery then finds it null and
     * is dropped.
     */
    private RequestEntity handle;

    protected Map<String, String> mParams;
    private Map<String, String> mExtraParams;
    // 请求回调
    private volatile ResponseCallback<T> mCallback;
    
    /**
     * Keeps the caller's map itself, so addParam later writes into that same map.
     */
    public AbstractBusinessJsonObjectRequest(Map<String, String> params, ResponseCallback<T> callback) {
        this.mParams = params;
        this.mCallback = callback;
    }

    /**
     * Deliveries are posted to the main looper. When execute runs on the main thread, handle is
     * therefore assigned before any delivery checks it.
     */
    public RequestEntity execute() {
        handle = HttpExecManager.execute(createRequest(), mResponseHandler);
        return handle;
    }
    
    /**
     * 请求处理回调
     */
    private JsonResponseHandler mResponseHandler = new AbstractResponseJsonObjectCallback<T>() {

        @Override
        protected void onRequestSuccess(final Header[] headers, final AbstractResponseJsonObjectCallback.ResponseEntity<T> response) {
            mResponsePoster.execute(new SuccessDeliveryRunnable<>(AbstractBusinessJsonObjectRequest.this, headers, response));
        }

        @Override
        protected void onRequestFail(Header[] headers, ResponseError error) {
            mResponsePoster.execute(new FailDeliveryRunnable<>(AbstractBusinessJsonObjectRequest.this, error));
        }

        @Override
        protected T parseResponse(JSONObject jsonObject) throws Exception {
            return AbstractBusinessJsonObjectRequest.this.parseResponse(jsonObject);
        }

        @Override
        public void onCancel() {
            // Clearing the callback means a result that is already queued reaches nobody.
            super.onCancel();
            AbstractBusinessJsonObjectRequest.this.mCallback = null;
        }

    };


    protected void onFail(final ResponseError error) {
        // The error is wrapped together with this request as originalReq, so the receiver can tell
        // which request failed.
        if (mCallback != null && this.handle != null && !this.handle.isCancelled()) {
            AbstractResponseJsonObjectCallback.ErrorEntity errorEntity = new AbstractResponseJsonObjectCallback.ErrorEntity();
            errorEntity.error = error;
            errorEntity.originalReq = AbstractBusinessJsonObjectRequest.this;
            mCallback.onFail(errorEntity);
        }
        // Cleared even when nothing was delivered, so one request delivers at most once.
        handle = null;
    }

    protected void onSuccess( final Header[] headers, final AbstractResponseJsonObjectCallback.ResponseEntity<T> response) {
        if (mCallback != null && this.handle != null && !this.handle.isCancelled()) {
            // Only the parsed payload in response.response reaches the callback; the headers are
            // not passed on.
            mCallback.onSuccess(response.response);
        }
        handle = null;
    }

    /**
     * 是否需要校验UserID
     */
    protected boolean shouldCheckUserID() {
        // Override to return true so that a generated userID param is added when no account ID is
        // stored.
        return false;
    }

    protected String getKID() {
        // Key id passed to the encrypting request; it must match a key the encryption helper
        // supports.
        return "1.8.0";
    }

    /** 创建请求地址主机 */
    protected abstract String createRequestHost();

    /** 解析返回的JSON对象 */
    protected abstract T parseResponse(JSONObject jsonObject) throws Exception;

    public ResponseCallback<T> getCallback() {
        return mCallback;
    }

    /**
     * Only URLs starting with Protocol.HOST get a failover host list, except the backup-IP config
     * URL. Example: with hosts [A, B, C], current host B and URL host O, newUrl's host becomes B
     * and the list becomes [A, O, C]. If parsing throws, the stack trace is printed and newUrl may
     * stay null.
     */
    private IRequest createRequest() {
        String url = createRequestHost();
        WDRetryPolicy.URL newUrl = null;
        List<String> hostList = new ArrayList<>();
        try{
            String urlCnf = Protocol.HOST + "getBackupIPCnf.do";
            if(url.startsWith(Protocol.HOST) && !TextUtils.equals(url, urlCnf)) {
                newUrl = new WDRetryPolicy.URL(url);
                String oriHost = newUrl.getHost();

                String[] hosts = Protocol.getHosts();
                int index = -1;
                String currentHost = Protocol.getCurrentHost();
                if (hosts != null) {
                    for (int i = 0; i < hosts.length; i++) {
                        // Only the first host equal to the current one is swapped for the original
                        // host; any later duplicates are kept.
                        if (index == -1 && TextUtils.equals(hosts[i], currentHost)) {
                            index = i;
                            newUrl.setHost(currentHost);
                            hostList.add(oriHost);
                        } else {
                            hostList.add(hosts[i]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no list was built, the list is empty and the policy falls back to the default retry
        // without touching newUrl.
        final IRetryPolicy retryPolicy = new WDRetryPolicy(newUrl, hostList);
        KDEncryptHttpRequest request = new KDEncryptHttpRequest(AppUtil.getAppContext(), createRequestHost());
        request.setShouldEncrypt(shouldEncrypt());
        request.setKID(getKID());
        request.setRetryPolicy(retryPolicy);
        // Empty maps are skipped. addParam writes into mParams, so a param added after this point
        // is not in the request.
        if (mParams != null && mParams.size() > 0) {
            request.addParams(mParams);
        }
        if (mExtraParams != null && mExtraParams.size() > 0) {
            request.addExtraParams(mExtraParams);
        }

        if (shouldCheckUserID()) {
            String userID = AuthorityManager.getAccountID(AppUtil.getAppContext());
            // The generated UUID is sent as userID only when no account ID exists; a stored
            // account ID is not added here.
            if (TextUtils.isEmpty(userID)) {
                String userId = AuthorityManager.generateUUID(AppUtil.getAppContext());
                request.addParam("userID",userId);
            }
        }
        return request;
    }

    public boolean shouldEncrypt() {
        return true;
    }

    public void addExtraParam(String name, String value) {
        if (mExtraParams == null) {
            // Created lazily with a small capacity. Putting the same name again replaces the
            // earlier value.
            mExtraParams = new HashMap<>(2);
        }
        mExtraParams.put(name, value);
    }

    public void addParam(String name, String value) {
        if (mParams == null) {
            mParams = new HashMap<String, String>(2);
        }
        mParams.put(name, value);
    }

    public void setParams(Map<String, String> params) {
        // Replaces the map outright; null simply sends no params.
        mParams = params;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        mExtraParams = extraParams;
    }

    /**
     * Both methods are called on the main thread, at most once per request, and never after
     * cancellation.
     */
    public interface ResponseCallback<T> {

        /** 处理成功 */
        void onSuccess(T response);

        /** 处理失败 */
        void onFail(AbstractResponseJsonObjectCallback.ErrorEntity errorEntity);

    }


}
