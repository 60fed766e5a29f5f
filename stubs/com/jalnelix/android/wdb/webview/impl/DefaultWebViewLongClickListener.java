/* Stand-in for the maker's web container: a long press on a page, left to the web view (no save-image menu here). */
package com.jalnelix.android.wdb.webview.impl;

import android.view.View;

public class DefaultWebViewLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
