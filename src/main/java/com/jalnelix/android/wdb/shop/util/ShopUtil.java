/*
 * Holds assorted shop helpers that share the global application context and ConfigUtil remote
 * config. It renders the shop level as rows of badge icons and opens a config-driven shop-grade
 * page. It also shows the share dialog, builds share descriptions and checks the network. Other
 * helpers append query parameters to URLs, cache the screen width, hide the keyboard, convert
 * longs, parse colors and fall back to an H5 shop page. The methods are static, and the only state
 * is the cached screen width.
 */
package com.jalnelix.android.wdb.shop.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.fenvolin.Globals;
import com.fenvolin.nav.Nav;
import com.fenvolin.qualator.buyer.appconfig.ConfigUtil;
import com.jalnelix.android.wdb.shop.R;
import com.qualator.share.util.ShareUtil;
import com.qualator.share.view.ShareDialog;

import org.json.JSONObject;

public class ShopUtil {

    /**
     * Cached screen width; 0 means not yet computed. Once set, it is never refreshed.
     */
    private static int SCREEN_WIDTH = 0;

    public static Context getAppContext() {
        return Globals.getApplication();
    }

    private static final int STEP = 5;

    /**
     * Buckets the level in steps of five, computed as ceil(level / 5): levels 1–5 give red, 6–10
     * blue, 11–15 cap and 16–20 crown. Level 0 or anything above 20 gives drawable id 0.
     */
    private static int getWeiShopGradeDrawable(int level) {
        int drawableId = 0;

        switch ((level + STEP - 1) / STEP) {
            case 1:
                drawableId = R.drawable.wdb_shop_icon_red;
                break;
            case 2:
                drawableId = R.drawable.wdb_shop_icon_blue;
                break;
            case 3:
                drawableId = R.drawable.wdb_shop_icon_cap;
                break;
            case 4:
                drawableId = R.drawable.wdb_shop_icon_crown;
                break;
            default:
                break;
        }

        return drawableId;
    }

    /**
     * Gives the icon count inside a bucket as ((level - 1) % 5) + 1. For example, level 7 gives 2
     * icons, level 5 gives 5 and level 0 gives 0.
     */
    private static int getGradeDrawableCount(int level) {
        level -= 1;
        level = level % STEP + 1;
        return level;
    }

    public static void setShopLevel(int level, ViewGroup parent) {
        // Old icons are removed first, so repeated calls replace the row instead of adding to it.
        parent.removeAllViews();

        int count = getGradeDrawableCount(level);
        // A level of 0 yields count 0, which hides the container.
        if (count <= 0) {
            parent.setVisibility(View.GONE);
            return;
        }

        int grade = getWeiShopGradeDrawable(level);
        Context cxt = parent.getContext();
        ImageView iv;
        for (int i = 0; i < count; i++) {
            iv = new ImageView(cxt);
            iv.setImageResource(grade);
            // Right padding spaces each icon from the next.
            iv.setPadding(0, 0, cxt.getResources().getDimensionPixelSize(R.dimen.wdb_shop_Level_margin), 0);
            parent.addView(iv);
        }

        parent.setVisibility(View.VISIBLE);
    }

    public static void showShopInfo(Context context, String shopId, String title) {
        String url = getShopInfoUrl();
        // The shop id is appended directly to the configured URL, which must therefore end where
        // the id belongs.
        if (url != null) {
            url += shopId;
            if (!TextUtils.isEmpty(url)) {
                HybridClient.toStaticH5(context, url, title, null);
            }
        }
    }

    /**
     * Returns the shop-grade intro URL from the "shop_grade_intro" config only when its is_active
     * flag is true, otherwise null.
     */
    private static String getShopInfoUrl() {
        JSONObject json = getJsonFromConfigKey("shop_grade_intro");
        if (json != null && json.optBoolean("is_active", false)) {
            return json.optString("url");
        }
        return null;
    }

    private static JSONObject getJsonFromConfigKey(String key) {
        return ConfigUtil.getConfig(key);
    }

    /**
     * Resource ids set into ShareUtil.shareR by shareWithAll only while that field is still null,
     * so an array set earlier elsewhere is kept.
     */
    public static final int[] WDB_SHARE_R = new int[]{
            R.layout.wdb_shop_share_dialog,
            R.layout.wdb_shop_share_view,
            R.drawable.wdb_shop_share_wb,
            R.drawable.wdb_shop_share_wx,
            R.drawable.wdb_shop_share_wxfriend,
            R.drawable.wdb_shop_share_qq,
            R.drawable.wdb_shop_share_qqzone,
            R.drawable.wdb_shop_share_copyurl,
            R.drawable.wdb_shop_share_save_pic,
            R.drawable.wdb_shop_share_qrcode,
            R.drawable.wdb_shop_share_wx,
            R.drawable.wdb_shop_share_jalnelix,// 微店圈
            R.drawable.wdb_shop_share_wxfriend
    };

    public static void shareWithAll(Context context, ShareDialog.OnShareListener listener) {
        if (ShareUtil.shareR == null) {
            ShareUtil.shareR = WDB_SHARE_R;
        }
        // The numeric ids are passed to ShareDialog.getShareItem, and this array order is the
        // order handed to the dialog.
        ShareDialog.ShareItem[] shareItems = new ShareDialog.ShareItem[8];
        shareItems[0] = ShareDialog.getShareItem(1);
        shareItems[1] = ShareDialog.getShareItem(2);
        shareItems[2] = ShareDialog.getShareItem(3);
        shareItems[3] = ShareDialog.getShareItem(4);
        shareItems[4] = ShareDialog.getShareItem(16);
        shareItems[5] = ShareDialog.getShareItem(5);
        shareItems[6] = ShareDialog.getShareItem(7);
        shareItems[7] = ShareDialog.getShareItem(12);
        new ShareDialog(context, shareItems, listener).show();
    }

    /**
     * Example: shareType 2 with fromType 3, title "Shoes" and desc "Nice" gives "【Shoes】Nice";
     * fromType 4 gives just "Shoes". shareType 5 prefixes the title for fromType 3 or 4. A null
     * fromType or any other combination returns the description unchanged.
     */
    public static String shareDesc(String decsStr, String title, int shareType,Integer fromType) {
        if (fromType != null) {
            if (shareType == 2) {
                if (fromType.intValue() == 3) {
                    decsStr = "【" + title + "】" + decsStr;
                } else if (fromType.intValue() == 4) {
                    decsStr = title;
                }
            } else if (shareType == 5) {
                if (fromType.intValue() == 3 || fromType.intValue() == 4) {
                    decsStr = "【" + title + "】" + decsStr;
                }
            }
        }
        return decsStr;
    }

    /**
     * Returns true whenever an active network info object exists, without checking its connected
     * state. A null context gives false.
     */
    public static boolean hasNetWork(Context mContext){
        boolean result = false;
        if(mContext != null) {
            ConnectivityManager mConnectivity = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivity != null) {
                NetworkInfo info = mConnectivity.getActiveNetworkInfo();
                if (info == null) {
                    result = false;
                } else {
                    result = true;
                }
            }
        }
            return result;
    }

    /**
     * 给链接添加参数以及返回新的链接
     */
    public static String appendParamForUrl(String url, String paramName) {
        return hashURL(url, paramName);
    }

    private static String hashURL(String jumpUrl, String para){
        String result;
        if (ShareUtil.countStr(jumpUrl, "#") > 0){
            String[] array = jumpUrl.split("#", 2);
            for (int index = 0; index < array.length; index++) {
                if (index == 0){
                    jumpUrl = appendParamForUrlOld(array[0], para) + "#" + (array.length > 1 ? array[1] : "");
                }
            }
        } else {
            jumpUrl = appendParamForUrlOld(jumpUrl, para);
        }
        result = jumpUrl;
        return result;
    }

    /**
     * A null URL becomes "", and an empty URL or parameter is returned unchanged. If the URL
     * already has "?", the parameter is added directly after a trailing "?" or "&", otherwise
     * after "&". A URL with no "?" but with "://" gets "?". Otherwise "&" is used, so "wdb/p" with
     * "y=2" gives "wdb/p&y=2".
     */
    private static String appendParamForUrlOld(String url, String paramName) {
        if (url == null) {
            url = "";
        }
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(paramName)) {
            if (url.contains("?")) {
                if (url.endsWith("?") || url.endsWith("&")) {
                    url = url + paramName;
                } else {
                    url = url + "&" + paramName;
                }
            } else if (url.contains("://")) {
                url = url + "?" + paramName;
            } else {
                url = url + "&" + paramName;
            }
        }
        return url;
    }

    public static int getScreenWidth(final Context context) {
        if (SCREEN_WIDTH == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // If there is no WindowManager, the cache stays 0 and the next call tries again.
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                int rotation = display.getRotation();
                // Rotations 0 and 180 read the width, while 90 and 270 read the height. This way
                // the cached value is the width in the display's natural orientation, whatever the
                // rotation at the first call.
                switch (rotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        SCREEN_WIDTH = display.getWidth();
                        break;
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        SCREEN_WIDTH = display.getHeight();
                        break;
                    default:
                        SCREEN_WIDTH = display.getHeight();
                        break;
                }
            }
        }
        return SCREEN_WIDTH;

    }

    /**
     * 收起软键盘
     */
    public static void hideSoftInput(Activity activity, int flags) {
        // Any exception, including one from a null activity, is swallowed.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), flags);
            }
        } catch (Exception e) {
        }
    }

    public static int toIntExact(long value) {
        // A value that does not survive the cast throws. For example, 2147483648L casts to
        // -2147483648.
        if ((int) value != value) {
            throw new ArithmeticException("integer overflow");
        }
        return (int) value;
    }

    /**
     * Example: "0xFF8800" becomes "#FF8800" and is parsed. Strings without the "0x" prefix, or
     * that Color.parseColor rejects, return 0, which is the same value as a fully transparent
     * black.
     */
    public static int colorParse(@NonNull String colorString) {
        if(!colorString.startsWith("0x")) {
            return 0;
        }
        String color = "#" + colorString.substring(2);
        int result = 0;
        try {
            result = Color.parseColor(color);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Navigates to the H5 webview only when shopId is non-empty and the downgrade switch is on. It
     * returns true when it navigated, so callers can skip the native page.
     */
    public static boolean goShopH5(String shopId) {
        if (!TextUtils.isEmpty(shopId) && ShopAppConfUtil.getShopDownGradeH5()) {
            String shopH5Url = ShopAppConfUtil.getShopDownGradeH5Url(shopId);
            Nav.from(Globals.getApplication()).toUri("http://wdb/webview?url=" + shopH5Url);
            return true;
        }
        return false;
    }

}
