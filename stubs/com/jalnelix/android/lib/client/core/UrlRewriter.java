/* Stand-in for the maker's network client library: a hook that rewrites the URL of each call. */
package com.jalnelix.android.lib.client.core;

import java.io.IOException;

public interface UrlRewriter {
    String rewriteUrl(String url) throws IOException;
}
