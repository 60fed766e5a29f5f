/*
 * Stand-in for the maker's sign-in service, which is not rebuilt: the user is signed in only when
 * the system property shop.userId names a user id. The guest id is made once per process.
 */
package com.fenvolin.qualator.buyer.login;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public final class AuthorityManager {

    private static String sGuestId;

    private AuthorityManager() {
    }

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getAccountID(context));
    }

    public static String getAccountID(Context context) {
        return System.getProperty("shop.userId", "");
    }

    public static String getFenvolinToken(Context context) {
        return isLogin(context) ? "user-" + getAccountID(context) : "";
    }

    public static synchronized String getGuestToken(Context context) {
        return sGuestId == null ? "" : "guest-" + sGuestId;
    }

    public static synchronized String generateUUID(Context context) {
        if (sGuestId == null) {
            sGuestId = UUID.randomUUID().toString();
        }
        return sGuestId;
    }
}
