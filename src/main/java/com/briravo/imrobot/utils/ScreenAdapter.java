/*
 * Rescales the display density of the application and of one activity so that the screen's pixel
 * width equals a fixed design width in dp: 375 in portrait and 812 in landscape. The first call
 * saves the system's original density and scaled density and registers a callback that refreshes
 * the saved scaled density when the font scale changes. Every call then derives new values and
 * writes them into both DisplayMetrics objects.
 */
package com.briravo.imrobot.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕多尺寸适配方案
 */
public class ScreenAdapter {

    private static final int BASE_WIDTH_DP = 375;
    private static final int BASE_HEIGHT_DP = 812;
    private static float nonCompatDensity;
    private static float nonCompatScaledDensity;

    public static void setCustomDensity(final Activity activity, final Application application) {
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();

        int orientation = activity.getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Zero means the originals are not yet captured, so they are saved and the callback is
        // registered once. Later calls read metrics that this method has already overwritten and
        // must not save them again.
        if (nonCompatDensity == 0) {
            nonCompatDensity = displayMetrics.density;
            nonCompatScaledDensity = displayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig.fontScale > 0) {
                        nonCompatScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }

        int designWidthDp = isLandscape ? BASE_HEIGHT_DP : BASE_WIDTH_DP;
        final float targetDensity = displayMetrics.widthPixels * 1f / designWidthDp;
        // Keeps the user's font scale. With originals 3.0 and 3.3 the ratio is 1.1, so a 1080 px
        // portrait width gives density 2.88 and scaled density 3.168.
        final float targetScaledDensity = targetDensity * (nonCompatScaledDensity / nonCompatDensity);
        // With density 2.88, 160 times 2.88 is 460.8, which is truncated to 460.
        final int targetDensityDpi = (int) (160 * targetDensity);

        displayMetrics.density = targetDensity;
        displayMetrics.scaledDensity = targetScaledDensity;
        displayMetrics.densityDpi = targetDensityDpi;

        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
