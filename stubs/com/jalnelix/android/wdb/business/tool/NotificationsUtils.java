/* Stand-in for the maker's business tool library: whether the user lets this app post notifications. */
package com.jalnelix.android.wdb.business.tool;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationsUtils {

    public static boolean isNotificationEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
