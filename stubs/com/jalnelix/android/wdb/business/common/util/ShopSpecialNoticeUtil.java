/* Stand-in for the maker's special-follow notice helper: remembers, in the app's preferences, the shops whose notice was shown, so that each shows it once. */
package com.jalnelix.android.wdb.business.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvolin.Globals;

import java.util.HashSet;
import java.util.Set;

public class ShopSpecialNoticeUtil {
    private static final ShopSpecialNoticeUtil INSTANCE = new ShopSpecialNoticeUtil();
    private static final String KEY = "shown_shop_ids";

    public static ShopSpecialNoticeUtil getInstance() {
        return INSTANCE;
    }

    public void addShopId(String shopId) {
        Set<String> ids = new HashSet<>(prefs().getStringSet(KEY, new HashSet<String>()));
        ids.add(shopId);
        prefs().edit().putStringSet(KEY, ids).apply();
    }

    /** True while the shop's notice has not been shown. */
    public boolean checkShowSpecialFollowNotice(String shopId) {
        return !prefs().getStringSet(KEY, new HashSet<String>()).contains(shopId);
    }

    private static SharedPreferences prefs() {
        return Globals.getApplication().getSharedPreferences("shop_special_notice", Context.MODE_PRIVATE);
    }
}
