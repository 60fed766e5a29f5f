/* Stand-in for the maker's hybrid router: opens a URL as the host does, an app route by the router (Nav), a web URL in the host's web page. */
package com.jalnelix.android.wdb.business.common.hybrid;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.wdb.route.WDBRoute;

public class HybridClient {

    public static boolean request(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return WDBRoute.webviewGet(context, url, null, null);
        }
        return Nav.from(context).toUri(url);
    }
}
