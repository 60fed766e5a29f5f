/*
 * Starts the follow-guide dialog screen and the notification-settings prompt, and logs a click
 * event for the prompt. startCollectGuideDialog starts the screen from the application context in
 * AppContextHolder, which is why it needs FLAG_ACTIVITY_NEW_TASK.
 */
package shop.util;

import android.content.Context;
import android.content.Intent;

import com.fenvolin.qualator.buyer.push.PushTipDialogActivity;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.shop.dialog.CollectGuideDialog;

import java.util.HashMap;

/**
 * 关注引导管理
 */

public class CollectGuideHelper {

    public static void startCollectGuideDialog() {
        Intent intent = new Intent(AppContextHolder.getContext(), CollectGuideDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    public static void showNotificationGuide(Context context) {
        HashMap<String, String> arg = new HashMap<>(1);
        // The event is logged with type 2 before the prompt shows; the same "2" is passed to the
        // prompt as its last argument.
        arg.put("type", "2");
        WDUT.commitClickEvent("notification_open", arg);
        PushTipDialogActivity.showNow("啊…还差最后一步","前往“设置-通知”，打开通知开关即可～",context,"2");
    }

}
