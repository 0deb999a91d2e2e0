/*
 * Chooses between the Q-and-later and legacy Wi-Fi connect paths; true from API 29.
 */
package com.briravo.imrobot.wifi.utils;

import android.os.Build;

public final class VersionUtils {

    private VersionUtils() {
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
