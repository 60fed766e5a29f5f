/*
 * Retry policy with host failover. Each retry takes a random host from the remaining list, removes
 * it and rewrites the request URL to that host. Once the list is used up, it defers to the default
 * policy. After a successful retry on a chosen host, that host is stored in Protocol as the
 * current host.
 */
package com.jalnelix.android.wdb.shop.request;

import android.text.TextUtils;

import com.fenvolin.net.DefaultRetryPolicy;
import com.fenvolin.net.excepiton.RequestError;
import com.fenvolin.net.request.IRequest;
import com.jalnelix.android.wdb.shop.network.Protocol;

import java.util.List;
import java.util.Random;

/**
 * 网络层重试策略
 */

public class WDRetryPolicy extends DefaultRetryPolicy {

    private URL mUrl;
    private List<String> mHosts;

    private String mCurrentHost;

    public WDRetryPolicy(URL url, List<String> hosts) {
        mUrl = url;
        mHosts = hosts;
    }

    @Override
    public void retry(IRequest request, RequestError error) throws RequestError {
        if (mHosts != null && mHosts.size() > 0) {
            int index;
            if (mHosts.size() == 1) {
                index = 0;
            } else {
                Random random = new Random();
                index = random.nextInt(mHosts.size());
            }

            mCurrentHost = mHosts.get(index);
            mHosts.remove(index);
            mUrl.setHost(mCurrentHost);
            request.setUrl(mUrl.getUrl());
        } else {
            // Cleared so onRetrySuccess records no host for a retry by the default policy.
            mCurrentHost = null;
            super.retry(request, error);
        }
    }

    @Override
    public void onRetrySuccess(IRequest request) {
        super.onRetrySuccess(request);
        try {
            if (!TextUtils.isEmpty(mCurrentHost)) {
                URL url = new URL(request.getUrl());
                // The host is recorded only if the request still points at the chosen host.
                if (TextUtils.equals(url.getHost(), mCurrentHost)) {
                    Protocol.setCurrentHost(mCurrentHost);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class URL {
        private String mScheme;
        private String mHost;
        private String mParams;

        public URL(String url) {
            int index = url.indexOf("://");
            if (index == -1) {
                throw new RuntimeException("url:" + url);
            }
            mScheme = url.substring(0, index);
            index += 3;
            int end = url.indexOf("/", index);
            if (end == -1) {
                mHost = url.substring(index);
                mParams = "";
            } else {
                mHost = url.substring(index, end);
                mParams = url.substring(end + 1);
            }
        }

        public String getHost() {
            return mHost;
        }

        public void setHost(String host) {
            mHost = host;
        }

        public String getUrl() {
            StringBuilder builder = new StringBuilder();
            builder.append(mScheme).append("://").append(mHost).append("/").append(mParams);
            return builder.toString();
        }
    }
}
