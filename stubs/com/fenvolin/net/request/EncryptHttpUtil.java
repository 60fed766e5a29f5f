/* Stand-in for the maker's HTTP library: the common header fields that every request carries. */
package com.fenvolin.net.request;

import android.content.Context;
import android.os.Build;

import com.fenvolin.qualator.buyer.login.AuthorityManager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EncryptHttpUtil {

    private EncryptHttpUtil() {
    }

    public static Map<String, String> getAllCommonHeader(Context context) {
        Map<String, String> header = new LinkedHashMap<>();
        header.put("platform", "android");
        header.put("os", String.valueOf(Build.VERSION.SDK_INT));
        header.put("appid", context.getPackageName());
        header.put("userID", AuthorityManager.getAccountID(context));
        header.put("token", AuthorityManager.getFenvolinToken(context));
        header.put("guestToken", AuthorityManager.getGuestToken(context));
        return header;
    }
}
