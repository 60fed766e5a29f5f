/* Stand-in for the maker's toast library: plain short android.widget.Toast messages. */
package com.jalnelix.androd.lib.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnelix.android.lib.protocol.thor.ThorException;

public final class ToastManager {

    private ToastManager() {
    }

    public static void appDefaultToast(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void appDefaultToast(Context context, int resId) {
        appDefaultToast(context, context.getString(resId));
    }

    /** The exception's description, or its message when it has none. */
    public static void appDefaultToast(Context context, ThorException e) {
        appDefaultToast(context, TextUtils.isEmpty(e.getDescription()) ? e.getMessage() : e.getDescription());
    }
}
