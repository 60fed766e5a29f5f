/* Stand-in for the maker's web container: what its load listener tells the page's owner. */
package com.jalnelix.android.wdb.webview.interfaces;

public interface H5Listener {
    void shareInfoGotCallback();

    void onPageStarted();

    void onLoadUrl(String url);

    void onProgress(int progress);

    /** The page asks its container to close. */
    void onFinishRequest();

    void onModifyTitleReq(String title);

    void loadUrl(String url);

    void postUrl(String url, byte[] params);

    void scroll(int horizontal, int vertical);
}
