/*
 * Stand-in for the maker's HTTP library: a form POST whose parameters, with the common header,
 * travel as one encrypted JSON value: edata=<ciphertext>&kid=<key id>&encryType=1. Extra
 * parameters are sent as plain form fields.
 */
package com.fenvolin.net.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fenvolin.net.IRetryPolicy;
import com.fenvolin.util.Urls;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbsEncryptRequest implements IRequest {

    protected final Context mContext;
    private String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final Map<String, String> mExtraParams = new LinkedHashMap<>();
    private boolean mShouldEncrypt = true;
    private IRetryPolicy mRetryPolicy;

    public AbsEncryptRequest(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    public void addParam(String name, String value) {
        mParams.put(name, value);
    }

    public void addParams(Map<String, String> params) {
        mParams.putAll(params);
    }

    public void addExtraParams(Map<String, String> params) {
        mExtraParams.putAll(params);
    }

    public void setShouldEncrypt(boolean shouldEncrypt) {
        mShouldEncrypt = shouldEncrypt;
    }

    public void setRetryPolicy(IRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    @Override
    public IRetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void setUrl(String url) {
        mUrl = url;
    }

    protected Map<String, String> adjustParams(Map<String, String> params) {
        return params;
    }

    public String getKID() {
        return "1.8.0";
    }

    public abstract String encryptPostData(byte[] postData);

    @Override
    public Map<String, String> getHeaders() {
        return EncryptHttpUtil.getAllCommonHeader(mContext);
    }

    @Override
    public byte[] getPostData() {
        Map<String, String> params = adjustParams(new LinkedHashMap<>(mParams));
        Map<String, String> form = new LinkedHashMap<>();
        if (mShouldEncrypt) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("header", getHeaders());
            data.put("body", params);
            form.put("edata", encryptPostData(JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8)));
            form.put("kid", getKID());
            form.put("encryType", "1");
        } else {
            form.putAll(params);
        }
        form.putAll(mExtraParams);
        return Urls.mapToQuery(form).getBytes(StandardCharsets.UTF_8);
    }
}
