/*
 * Initializes the swipe-back activity manager and crash reporting when the process starts, then
 * opens a private preferences file that stores one flag: whether the user has agreed to the
 * protocol.
 */
package com.briravo.imrobot;

import android.app.Application;
import android.content.SharedPreferences;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.tencent.bugly.crashreport.CrashReport;

public class IMRobotApplication extends Application {

    private SharedPreferences prefs;
    private static final String AGREE_PROTOCOL_KEY = "agree_protocol";

    @Override
    public void onCreate() {
        super.onCreate();
        QMUISwipeBackActivityManager.init(this);
        // 初始化 Bugly SDK
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // prefs is set only here, so setAgreeProtocol and isProtocolAgreed must not run before
        // onCreate, or prefs is still null and they throw NullPointerException.
        prefs = getSharedPreferences("imrobot_prefs", MODE_PRIVATE);
    }

    public void setAgreeProtocol(boolean agree) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AGREE_PROTOCOL_KEY, agree);
        // apply writes to disk in the background, but isProtocolAgreed sees the new value at once.
        editor.apply();
    }

    public boolean isProtocolAgreed() {
        // Returns false when the flag has never been stored.
        return prefs.getBoolean(AGREE_PROTOCOL_KEY, false);
    }
}
