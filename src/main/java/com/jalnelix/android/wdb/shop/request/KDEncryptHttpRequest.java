/*
 * HTTP request whose POST body is encrypted by SafeUtil with a key id. Before sending, it fills in
 * a default productSource param.
 */
package com.jalnelix.android.wdb.shop.request;

import android.content.Context;
import android.text.TextUtils;

import com.geili.fenvolin.util.SafeUtil;
import com.fenvolin.Globals;
import com.fenvolin.net.request.AbsEncryptRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 支持加密的HTTP请求
 */
public class KDEncryptHttpRequest extends AbsEncryptRequest {
    
    private String mKid;

    /**
     * 构造支持加密的请求
     *
     * @param context Android上下文
     * @param url      http url
     */
    public KDEncryptHttpRequest(Context context, String url) {
        super(context, url);
    }

    @Override
    protected Map<String, String> adjustParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>(2);
        }
        if (!params.containsKey("productSource")) {
            params.put("productSource","w2c");
        }
        return params;
    }


    @Override
    public String getKID() {
        // An empty or null key id falls back to "1.8.0", the same default the request base uses.
        return TextUtils.isEmpty(mKid) ? "1.8.0" : mKid;
    }

    public void setKID(String kid) {
        mKid = kid;
    }

    @Override
    public String encryptPostData(byte[] postData) {
        // Encryption uses the resolved key id, so setKID must be called before the body is
        // encrypted.
        return SafeUtil.doEncryptRequestData(Globals.getApplication(), postData, getKID());
    }
}
