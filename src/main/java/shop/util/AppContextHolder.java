/*
 * Static helpers for the shop pages, holding no state of their own. Context-only helpers use the
 * application from Globals, while window and keyboard helpers act on the Activity passed in. They
 * cover network checks, formatting counts and review text, mapping level numbers to icons, posting
 * follow changes on the "user_collect" route, reporting a missing shop id, opening the shop's web
 * page, and guiding users to enable notifications.
 */
package shop.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fenvolin.Globals;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UserCollectEvent;
import com.jalnelix.android.wdb.business.tool.NotificationsUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;

import java.util.HashMap;

/**
 * 店铺模块的应用上下文与公共操作
 */
public class AppContextHolder {

    public static Context getContext() {
        return Globals.getApplication();
    }

    public static Context getAppContext() {
        return getContext().getApplicationContext();
    }

    public static void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 10000 及以上显示为“x.x万”，如 12345 为 1.2万，20000 为 2万。
     */
    public static String formatCount(Integer count) {
        // Null shows as "0", not "null".
        if (count == null) {
            return "0";
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Locale.US keeps '.' as the decimal mark on every device, so the endsWith(".0") test
        // below works; %.1f rounds, so 99999 gives 9.9999 and then "10.0".
        String text = String.format(java.util.Locale.US, "%.1f", count / 10000d);
        // Drops a trailing ".0", so 20000 gives "2.0" and then "2", and 99999 ends as "10万".
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + "万";
    }

    /**
     * 口碑文案压成一行：换行变空格，去掉首尾空白。
     */
    public static String formatText(String text) {
        // Each run of line breaks, together with the whitespace around it, becomes one space: "a
        // \r\n\n b" becomes "a b".
        return text == null ? "" : text.replaceAll("\\s*[\\r\\n]+\\s*", " ").trim();
    }

    /**
     * 信用等级与店铺等级共用等级图标：1 红心，2 蓝钻，3 皇冠，4 金冠；其他为 0。
     */
    public static int getCreditIconRes(int type) {
        switch (type) {
            case 1:
                return R.drawable.wdb_shop_icon_red;
            case 2:
                return R.drawable.wdb_shop_icon_blue;
            case 3:
                return R.drawable.wdb_shop_icon_cap;
            case 4:
                return R.drawable.wdb_shop_icon_crown;
            default:
                return 0;
        }
    }

    /**
     * Grades reuse the credit icon mapping, so unknown values also give 0, which is never a valid
     * resource id.
     */
    public static int getGradeIconRes(int type) {
        return getCreditIconRes(type);
    }

    /**
     * 关注状态变化，通知订阅了 user_collect 的页面。
     */
    public static void notifyFollowChanged(boolean collected, String userId) {
        // A new event is posted on each call, so every subscriber to "user_collect" gets its own
        // collected flag and user id.
        UserCollectEvent event = new UserCollectEvent();
        event.collected = collected;
        event.userId = userId;
        WDMessager.getInstance().post("user_collect", event);
    }

    public static void notifyFollowStateChanged(boolean collected, String userId) {
        notifyFollowChanged(collected, userId);
    }

    public static void reportMissingShopId(HashMap<String, String> args) {
        WDUT.commitClickEvent("shop_id_missing", args);
    }

    /**
     * 降级时打开店铺 H5 页。
     */
    public static void openShop(String shopId) {
        // The web route gets no extra arguments, only the URL built for this shop id.
        WDBRoute.webviewGet(getContext(), ShopShareConfig.getShopUrl(shopId), null, null);
    }

    /**
     * 页面关闭时收起软键盘，flags 同 InputMethodManager.hideSoftInputFromWindow。
     */
    public static void resetState(Activity activity, int flags) {
        // The decor view's token identifies the whole window, so the keyboard closes whichever
        // view holds focus.
        View focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), flags);
        }
    }

    public static void setBackgroundAlpha(float alpha, Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // Changing params alone does nothing until setAttributes applies them to the window.
        activity.getWindow().setAttributes(params);
    }

    /**
     * 已关注且系统通知关闭时，引导打开通知。
     */
    public static void showNotificationPop(boolean isCollected, Activity activity) {
        // The guide appears only when the user follows, the activity is not finishing and
        // notifications are off; the notification check runs last.
        if (isCollected && !activity.isFinishing() && !NotificationsUtils.isNotificationEnabled(activity)) {
            CollectGuideHelper.showNotificationGuide(activity);
        }
    }
}
