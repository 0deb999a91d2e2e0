/*
 * Stand-in for QMUI's arch module (com.qmuiteam:arch), which no registry serves here.
 * It holds only the members this app calls.
 */
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class QMUISwipeBackActivityManager {

    private QMUISwipeBackActivityManager() {
    }

    /**
     * The stand-in QMUIActivity has no swipe-back, so there is no activity stack to track.
     */
    public static void init(Application application) {
    }
}
