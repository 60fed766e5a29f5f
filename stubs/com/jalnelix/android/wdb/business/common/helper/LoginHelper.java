/*
 * Stand-in for the maker's login helper; sign-in itself is not rebuilt. A signed-out user gets
 * the host's login page (buyerapp://wdb/login); the caller's handler is kept, and
 * onLoginSucceeded(), which the sign-in side calls, replays it and tells the login observers.
 */
package com.jalnelix.android.wdb.business.common.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.fenvolin.qualator.buyer.login.AuthorityManager;
import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;

public class LoginHelper {

    private static Handler pendingHandler;

    public static boolean checkLogin(Context context, Handler handler) {
        if (AuthorityManager.isLogin(context)) {
            return true;
        }
        pendingHandler = handler;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("buyerapp://wdb/login"));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no host login page
        }
        return false;
    }

    public static void onLoginSucceeded() {
        Handler handler = pendingHandler;
        pendingHandler = null;
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
        LoginStatusNotificationCenter.getInstance().notifyStatus(LoginStatusNotificationCenter.STATUS.LOGIN_STATUS);
    }
}
