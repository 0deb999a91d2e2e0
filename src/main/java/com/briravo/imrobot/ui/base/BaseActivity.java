/*
 * Gives every screen a common base: on create it sets system bar flags on the decor view and
 * applies ScreenAdapter's density, and while resumed it listens to battery broadcasts, calling
 * onBatteryLevelChanged only when the level changes. Subclasses can opt into Wi‑Fi network and
 * location provider broadcasts with the register and unregister pair and receive
 * onWifiStateChanged. It also offers tip, loading and two-button message dialogs. A field holds
 * the latest loading dialog so dismissLoading can close it later.
 */
package com.briravo.imrobot.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.briravo.imrobot.R;
import com.briravo.imrobot.utils.ScreenAdapter;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * Created lazily on the first resume and then reused, so its remembered level carries over
     * from one resume to the next.
     */
    protected BatteryInfoReceiver batteryInfoReceiver = null;

    protected WifiStateReceiver wifiStateReceiver = null;

    /**
     * Holds the dialog from the latest showLoading call. A newer call overwrites it, and
     * dismissLoading or a cancel sets it back to null.
     */
    private QMUITipDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside super.onCreate, which the subclasses here call before inflating and setting
        // their own content view.
        setWindowViewOption(getWindow().getDecorView());
        ScreenAdapter.setCustomDensity(this, getApplication());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (batteryInfoReceiver == null) {
            batteryInfoReceiver = new BatteryInfoReceiver();
        }
        // The battery broadcast is sticky, so registering delivers the current state at once, and
        // the hook fires soon after resume unless the level equals the last one seen.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryInfoReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the registration in onResume; the receiver object is kept, so the next
        // resume registers the same instance again.
        if (batteryInfoReceiver != null) {
            unregisterReceiver(batteryInfoReceiver);
        }
    }

    protected void setWindowViewOption(View view) {
        // Immersive full screen plus an extra 0x04000000 bit
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | 0x04000000;
        view.setSystemUiVisibility(uiOptions);
    }

    protected void showAlertTip(String tip) {
        showTip(QMUITipDialog.Builder.ICON_TYPE_INFO, tip, false);
    }

    protected void showSucTip(String tip) {
        showTip(QMUITipDialog.Builder.ICON_TYPE_SUCCESS, tip, true);
    }

    /**
     * tipType is a QMUITipDialog icon constant. With autoDismiss the dialog closes 1500 ms later
     * through a post on the decor view; otherwise it closes only when the user touches outside it.
     */
    protected void showTip(int tipType, String tips, boolean autoDismiss) {
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(this).setTipWord(tips).setIconType(tipType).create();
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
        if (autoDismiss && null != getWindow().getDecorView()) {
            getWindow().getDecorView().postDelayed(tipDialog::dismiss, 1500);
        }
    }

    /**
     * The dialog can be cancelled with back but not with an outside touch. On cancel the field is
     * cleared before the caller's listener runs, so a listener that calls showLoading again keeps
     * its new dialog. The dialog is also returned so the caller can hold it.
     */
    protected QMUITipDialog showLoading(String tips, DialogInterface.OnCancelListener cancelListener) {
        loadingDialog = new QMUITipDialog.Builder(this)
                .setTipWord(tips)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(dialog -> {
            dialog.dismiss();
            loadingDialog = null;
            if (cancelListener != null) {
                cancelListener.onCancel(dialog);
            }
        });
        loadingDialog.show();
        return loadingDialog;
    }


    protected void dismissLoading() {
        // Does nothing when no loading dialog is up. A dismissed dialog is dropped, so a second
        // call is a no-op.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Either listener may be null, and both buttons dismiss the dialog before calling back. The
     * confirm callback receives the action index that QMUI passes for that button.
     */
    protected void showMessageDialog(String title, String message, DialogActionCancelListener actionCancelListener, DialogActionConfirmListener actionConfirmListener) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setCanceledOnTouchOutside(false)
                .addAction(R.string.cancel, (dialog, index) -> {
                    dialog.dismiss();
                    if (actionCancelListener != null) {
                        actionCancelListener.onCancel();
                    }
                })
                .addAction(R.string.confirm, (dialog, index) -> {
                    dialog.dismiss();
                    if (actionConfirmListener != null) {
                        actionConfirmListener.onConfirm(index);
                    }
                }).create().show();
    }

    /**
     * Empty hook for subclasses. It runs on the main thread because the receiver is registered
     * without a handler.
     */
    protected void onBatteryLevelChanged(int level) {
    }

    protected void onWifiStateChanged() {
    }

    /**
     * From Android P onward, location provider changes are also routed to onWifiStateChanged;
     * WifiConnectActivity checks location services before reading the SSID.
     */
    protected void registerWifiStateReceiver() {
        if (wifiStateReceiver == null) {
            wifiStateReceiver = new WifiStateReceiver();
        }
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        }
        registerReceiver(wifiStateReceiver, filter);
    }

    /**
     * Subclasses pair this with registerWifiStateReceiver, as WifiConnectActivity does in onResume
     * and onStop.
     */
    protected void unregisterWifiStateReceiver() {
        if (wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
        }
    }

    private class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())
                    || LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                onWifiStateChanged();
            }
        }
    }

    private class BatteryInfoReceiver extends BroadcastReceiver {
        private int level;

        public BatteryInfoReceiver() {
            this.level = 0;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The level comes from EXTRA_LEVEL and defaults to 0 when missing. Repeats are
            // filtered: a run of 80, 80, 79 gives calls for 80 and 79 only.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                if (this.level != level) {
                    this.level = level;
                    onBatteryLevelChanged(level);
                }
            }
        }
    }

    /**
     * Callbacks for the two buttons of showMessageDialog.
     */
    public interface DialogActionCancelListener {
        void onCancel();
    }

    public interface DialogActionConfirmListener {
        void onConfirm(int index);
    }

}
