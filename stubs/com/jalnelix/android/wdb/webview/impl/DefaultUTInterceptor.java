/* Stand-in for the maker's web container: tracking of a page's visits, which is not rebuilt. */
package com.jalnelix.android.wdb.webview.impl;

import android.content.Context;

public class DefaultUTInterceptor {

    public DefaultUTInterceptor(Context context) {
    }
}
