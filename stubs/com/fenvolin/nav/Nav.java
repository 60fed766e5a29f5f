/* Stand-in for the maker's URI router: opens a URI as an ACTION_VIEW intent after the registered preprocessors agree (the host registers the bundle's ShopPreNavProcessor); the routes that the host maps to this bundle's screens go to them by class name. */
package com.fenvolin.nav;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Nav {

    public interface NavPreprocessor {
        /** Returns false to stop the navigation. */
        boolean beforeNavTo(Intent intent);
    }

    private static final List<NavPreprocessor> sPreprocessors = new CopyOnWriteArrayList<>();

    /** Host and path of a route, and the bundle's screen that the host opens for it. */
    private static final Map<String, String> SCREENS = new HashMap<>();

    static {
        SCREENS.put("wx/shop_detail", "com.jalnelix.android.wdb.shop.activity.WeexShopDetailActivity");
        SCREENS.put("wdb/shop_detail", "com.jalnelix.android.wdb.shop.activity.WeexShopDetailActivity");
        SCREENS.put("wdb/shop_category_list", "com.jalnelix.android.wdb.shop.activity.WeiShopCategoryListActivity");
        sPreprocessors.add(new com.jalnelix.android.wdb.shop.util.ShopPreNavProcessor());
    }

    private final Context mContext;
    private Bundle mExtras;

    private Nav(Context context) {
        mContext = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public Nav withExtras(Bundle extras) {
        mExtras = extras;
        return this;
    }

    public boolean toUri(String uri) {
        Uri data = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, data);
        String screen = SCREENS.get(data.getHost() + data.getPath());
        if (screen != null) {
            intent.setClassName(mContext, screen);
        }
        if (mExtras != null) {
            intent.putExtras(mExtras);
        }
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        for (NavPreprocessor preprocessor : sPreprocessors) {
            if (!preprocessor.beforeNavTo(intent)) {
                return false;
            }
        }
        try {
            mContext.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("Nav", "no activity for " + uri, e);
            return false;
        }
    }
}
