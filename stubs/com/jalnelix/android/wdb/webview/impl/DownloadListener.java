/* Stand-in for the maker's web container: a download that a page starts goes to the system, as a view of its URL. */
package com.jalnelix.android.wdb.webview.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DownloadListener implements com.tencent.smtt.sdk.DownloadListener {
    private final Context context;

    public DownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // nothing on the device takes the download
        }
    }
}
