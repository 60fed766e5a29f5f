/* Stand-in for the maker's share library: the share itself goes through the system's share chooser (ACTION_SEND with the title and link). */
package com.qualator.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ShareJump {

    /** {@code url} with {@code param} ("&key=value") added to its query, before any '#'. */
    public static String addLinkParam(Context context, String url, int type, String param) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
            return url;
        }
        String pair = param.startsWith("&") || param.startsWith("?") ? param.substring(1) : param;
        int hash = url.indexOf('#');
        String head = hash < 0 ? url : url.substring(0, hash);
        String tail = hash < 0 ? "" : url.substring(hash);
        String joint = !head.contains("?") ? "?" : head.endsWith("?") || head.endsWith("&") ? "" : "&";
        return head + joint + pair + tail;
    }

    public static void share(Context context, String title, String desc, String imageUrl, String url, int type,
                             String from, String extra, String id) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(desc) ? url : desc + "\n" + url);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
