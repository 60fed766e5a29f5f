/* Stand-in for the maker's web container: its default load listener. */
package com.jalnelix.android.wdb.webview.impl;

import android.content.Context;

public class WDBLoadListener extends AbsLoadListener {

    public WDBLoadListener(Context context) {
        super(context);
        setFirstLoad(true);
    }
}
