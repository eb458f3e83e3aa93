/*
 * One broadcast clears the icon badge; the context supplies the package name and sends it.
 */
package com.evtevia.shopassistant.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标
 */
public class BadgeUtils {

    /**
     * Sets the launcher icon's badge count to 0 with the launchers' common badge broadcast.
     */
    public static void clearBadge(Context context) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // Sent with no permission and no target, so any receiver for that action gets it.
        context.sendBroadcast(intent);
    }
}
