/* Stand-in for the host's share panel (not rebuilt): opens the host's share page, buyerapp://wdb/share_panel, with the share as JSON in the extra "share". */
package com.jalnelix.android.wdb.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.jalnelix.android.wdb.share.bean.ShareDO;

public class WDBShareManager {

    public static boolean jumpToSharePanel(Activity activity, ShareDO shareDO) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("buyerapp://wdb/share_panel"));
        intent.putExtra("share", JSON.toJSONString(shareDO));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
