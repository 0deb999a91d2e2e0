package com.briravo.imrobot.widget;

import android.content.Context;

import com.qmuiteam.qmui.widget.webview.QMUIWebView;

/**
 * The app's web view for the policy pages and the robot's video stream.
 */
public class QDWebView extends QMUIWebView {

    public QDWebView(Context context) {
        super(context);
    }
}
