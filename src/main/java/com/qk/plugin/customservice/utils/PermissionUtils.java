package com.qk.plugin.customservice.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class PermissionUtils {
    /**
     * Before API 24 there is no way to ask, so notifications count as enabled.
     */
    public static boolean isNotificationEnabled(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                || ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }
}
