/*
 * Shows a one-time "collect" guide dialog during navigation. beforeNavTo checks the intent's URI
 * for host "wdb", path "/follow_group_select" and sourceName "weex". It also requires the stored
 * flag to still be true. On a match it starts the dialog, clears the flag and returns false; in
 * every other case it returns true. The flag lives in ShopPreferenceUtil, so the guide appears
 * only once per install until the preference is cleared.
 */
package com.jalnelix.android.wdb.shop.util;

import android.content.Intent;
import android.net.Uri;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.wdb.shop.dialog.CollectGuideDialog;

public class ShopPreNavProcessor implements Nav.NavPreprocessor {

    private static final String CLASSIFY_HOST = "wdb";
    private static final String CLASSIFY_PATH = "/follow_group_select";
    private static final String SOURCE_NAME = "sourceName";
    private static final String WEEX_SOURCE_NAME = "weex";
    private static final String FLAG_SHOW_COLLECT_GUIDE = "flagShowCollectGuide";

    @Override
    public boolean beforeNavTo(Intent intent) {
        Uri uri = intent.getData();
        boolean interceptNav = true;
        // getQueryParameter throws UnsupportedOperationException on opaque URIs such as
        // "mailto:x", so those URIs are skipped before any query is read.
        if(uri != null && !uri.isOpaque()) {
            String host = uri.getHost();
            String path = uri.getPath();
            String sourceName = uri.getQueryParameter(SOURCE_NAME);
            if (showCollectGuide(host, path, sourceName)) {
                showCollectGuide();
                // The flag is cleared right after the dialog starts, so the next matching
                // navigation returns true and shows no dialog.
                setCollectGuideOver();
                interceptNav = false;
            }
        }
        return interceptNav;
    }

    /**
     * host为wdb，path为/follow_group_select，来自weex页面，且为首次，则弹出引导收藏页面
     */
    private boolean showCollectGuide(String host, String path, String sourceName) {
        // The flag reads as true when it has never been written, so the first matching navigation
        // shows the guide.
        if (CLASSIFY_HOST.equals(host) && CLASSIFY_PATH.equals(path) && WEEX_SOURCE_NAME.equals(sourceName)
                && ShopPreferenceUtil.getBooleanPreference(FLAG_SHOW_COLLECT_GUIDE)) {
            return true;
        } else {
            return false;
        }
    }

    private void showCollectGuide() {
        Intent collectGuideIntent = new Intent(ShopUtil.getAppContext(), CollectGuideDialog.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        collectGuideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ShopUtil.getAppContext().startActivity(collectGuideIntent);
    }

    private void setCollectGuideOver() {
        ShopPreferenceUtil.setBooleanPreference(FLAG_SHOW_COLLECT_GUIDE, false);
    }
}
