/* Stand-in for the maker's JS bridge: the page's setTitle call; true when the listener took the title. */
package com.jalnelix.android.wdb.webview.interfaces;

import org.json.JSONObject;

public interface ITitleChangeListener {
    boolean onTitleChange(JSONObject object);
}
