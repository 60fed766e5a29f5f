/*
 * Holds helpers for the Thor request layer. One turns an exception into its description, giving ""
 * for null. Others supply the localized default error text and a DEFAULT_ERROR exception.
 * addStrictTarget installs a global URL rewriter that adds a fixed strictTarget parameter to every
 * request URL.
 */
package com.jalnelix.android.wdb.shop.util;

import com.jalnelix.android.lib.client.core.UrlRewriter;
import com.jalnelix.android.lib.protocol.thor.ThorCode;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.wdb.shop.R;

import java.io.IOException;

public class ThorUtil {

    private ThorUtil() {}

    public static String getThorErrorMsg(ThorException exception) {
        return exception == null ? "" : exception.getDescription();
    }

    public static String getThorDefaultErrorMsg() {
        return ShopUtil.getAppContext().getString(R.string.wdb_shop_error);
    }

    public static ThorException genDefaultThorException() {
        return new ThorException(ThorCode.DEFAULT_ERROR);
    }

    /**
     * Each call registers a new rewriter instance on the global interceptor manager.
     */
    public static void addStrictTarget() {
        ThorManager.getInstance().getInterceptorManager().addGlobalUrlRewriter(new UrlRewriter() {
            @Override
            public String rewriteUrl(String url) throws IOException {
                // The parameter is appended with '?', or with '&' when the URL already holds a query.
                return url + (url.contains("?") ? "&" : "?") + "strictTarget=10.1.121.158:20880";
            }
        });
    }
}
