/* Stand-in for the maker's web container: a page's file chooser. The stand-in offers no files. */
package com.jalnelix.android.wdb.webview.impl;

import android.content.Context;
import android.support.v4.app.Fragment;

public class DefaultFileChooser {

    public DefaultFileChooser(Context context) {
    }

    public DefaultFileChooser(Fragment fragment) {
    }
}
