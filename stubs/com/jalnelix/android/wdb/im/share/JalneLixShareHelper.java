/* Stand-in for the maker's IM share library: hands a feed share to the host's feed editor page, buyerapp://wdb/feed_share, with the share in the query. */
package com.jalnelix.android.wdb.im.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class JalneLixShareHelper {

    public static boolean toShare(JalneLixShare share, Context context) {
        Uri uri = Uri.parse("buyerapp://wdb/feed_share").buildUpon()
                .appendQueryParameter("content", share.content)
                .appendQueryParameter("tag", share.tag)
                .appendQueryParameter("picUrl", share.picUrl)
                .appendQueryParameter("jumpUrl", share.jumpUrl).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
