/*
 * Shows a splash screen for one second, then goes to the main screen if the user has already
 * agreed to the licence and privacy policy, or else asks for agreement in a dialog. The choice is
 * saved on the application object. The splash finishes once it has led on to the main screen or
 * the user has declined.
 */
package com.briravo.imrobot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.briravo.imrobot.IMRobotApplication;
import com.briravo.imrobot.R;
import com.briravo.imrobot.databinding.ActivitySplashBinding;
import com.briravo.imrobot.ui.base.BaseActivity;
import com.briravo.imrobot.widget.ProtocolDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySplashBinding binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Handler handler = new Handler(getMainLooper());
        // The agreement state is read when the 1000 ms delay ends, not at creation. A splash left
        // by then (back, or destroyed) opens nothing.
        handler.postDelayed(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            IMRobotApplication application = (IMRobotApplication) getApplication();
            if (application.isProtocolAgreed()) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                showProtocolDialog();
            }
        }, 1000);
    }

    private void showProtocolDialog() {
        // The dialog cannot be dismissed with back or by a touch outside it, so onAction is the
        // only way to leave it. The detail links open the viewer above the dialog without closing
        // it.
        QMUIDialog protocolDialog = new ProtocolDialogBuilder(this)
                .setOnProtocolActionListener(new ProtocolDialogBuilder.OnProtocolActionListener() {
                    @Override
                    public void onShowPrivacy() {
                        showProtocolDetail("privacy_policy.html");
                    }

                    @Override
                    public void onShowUserLicense() {
                        showProtocolDetail("user_license.html");
                    }

                    @Override
                    public void onAction(boolean isAgree) {
                        ((IMRobotApplication) getApplication()).setAgreeProtocol(isAgree);
                        // The choice is saved on the application before this branch, so a decline
                        // is recorded as well as an agreement.
                        if (isAgree) {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        }
                        // Declining closes the splash without opening anything else.
                        finish();
                    }
                })
                .setMaxPercent(1.0f)
                .setTitle(R.string.protocol_dialog_title)
                .setMessage(R.string.protocol_dialog_message)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create();
        protocolDialog.showWithImmersiveCheck();
    }

    /**
     * HtmlViewerActivity looks only at the words in the file name to pick which page to show.
     */
    private void showProtocolDetail(String filePath) {
        Intent intent = new Intent(this, HtmlViewerActivity.class);
        intent.putExtra(HtmlViewerActivity.FILE_NAME_KEY, filePath);
        startActivity(intent);
    }
}
