/* Stand-in for the maker's share library: the resource table the share panel is drawn with (shareR), and copying a link. */
package com.qualator.share.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

public class ShareUtil {

    /** Layouts and item icons that a bundle hands to the share panel; null until one does. */
    public static int[] shareR;

    /** How often {@code part} occurs in {@code text}, without overlaps. */
    public static int countStr(String text, String part) {
        if (text == null || part == null || part.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + part.length())) {
            count++;
        }
        return count;
    }

    /** Puts {@code url} on the clipboard and logs where it was copied from. */
    public static void shareToCopyUrlLog(Context context, String url, String from, String extra, String id, String action) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(from, url));
        Log.i("ShareUtil", action + " from=" + from + " id=" + id + " url=" + url);
    }
}
