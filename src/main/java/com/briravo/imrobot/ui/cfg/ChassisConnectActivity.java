/*
 * PIN entry screen for the chassis link. It borrows the control screen's shared ChassisCtrlMessage
 * and the current UdpComm, and registers itself with the chassis packet parser. On Connect it
 * stores the typed PIN in that message and enables sending. The next chassis state message after
 * the click counts as success and an error ack as failure; each shows a tip, and success closes
 * the screen after 1000 ms. On the way back it tells the control screen whether sending should
 * stay enabled.
 */
package com.briravo.imrobot.ui.cfg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.briravo.imrobot.R;
import com.briravo.imrobot.databinding.ActivityChassisConnectBinding;
import com.briravo.imrobot.prot.ChassisCtrlMessage;
import com.briravo.imrobot.prot.ChassisErrorAckMessage;
import com.briravo.imrobot.prot.ChassisStateMessage;
import com.briravo.imrobot.udp.ChassisPacketParser;
import com.briravo.imrobot.udp.UdpComm;
import com.briravo.imrobot.ui.base.BaseActivity;
import com.briravo.imrobot.ui.ctrl.ChassisCtrlActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class ChassisConnectActivity extends BaseActivity implements ChassisPacketParser.ChassisPacketReceivedListener {

    public static final String INIT_CONNECT_STATE = "init_connect_state";

    private ActivityChassisConnectBinding binding;

    private ChassisCtrlMessage ctrlMessage = null;
    /**
     * Set on the UI thread by connect and read and cleared in the parser callbacks, so every
     * access holds lock. It makes only the first reply after a click count.
     */
    private boolean isConnectClicked = false;
    /**
     * Starts from the INIT_CONNECT_STATE extra. It decides both the button label and whether a
     * click connects or disconnects.
     */
    private boolean isConnected = false;

    private final Object lock = new Object();

    private UdpComm udpComm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChassisConnectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnConnect.setOnClickListener(view -> {
            if (!isConnected) {
                connect();
            } else {
                disconnect();
            }
        });
        binding.btnClose.setOnClickListener(view -> onBackPressed());
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(INIT_CONNECT_STATE)) {
            isConnected = intent.getBooleanExtra(INIT_CONNECT_STATE, false);
        }
        // A static field of the control screen, so the PIN set here changes the message that
        // screen sends.
        ctrlMessage = ChassisCtrlActivity.ctrlMessage;
        udpComm = UdpComm.getCurrentInstance();
        if (udpComm != null) {
            // The cast assumes the current link uses a chassis parser. The listener key is this
            // class's simple name, the same key used for removal.
            ChassisPacketParser chassisPacketParser = (ChassisPacketParser) udpComm.getPacketParser();
            chassisPacketParser.addListener(getClass().getSimpleName(), this);
        }
        binding.btnConnect.setText(isConnected ? R.string.disconnect : R.string.connect);
        // When already connected, the PIN row is hidden and the button's top margin is set to 0 so
        // the button moves up.
        if (isConnected) {
            binding.inputPwdLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.btnConnect.getLayoutParams();
            layoutParams.topMargin = 0;
            binding.btnConnect.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void doOnBackPressed() {
        if (udpComm != null) {
            ChassisPacketParser chassisPacketParser = (ChassisPacketParser) udpComm.getPacketParser();
            chassisPacketParser.removeListener(getClass().getSimpleName());
        }
        // Passes the final state, so leaving after a failed or unanswered attempt turns sending
        // off again after connect turned it on.
        ChassisCtrlActivity.setSendingMessageEnable(isConnected);
        super.doOnBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Also when the screen ends without back, so the parser keeps no dead screen.
        if (udpComm != null) {
            ((ChassisPacketParser) udpComm.getPacketParser()).removeListener(getClass().getSimpleName());
        }
        super.onDestroy();
    }

    private void connect() {
        // Empty input does nothing. Non-numeric input makes parseInt throw; the exception is
        // caught and logged, and no state changes.
        if (TextUtils.isEmpty(binding.inputPwd.getText().toString())) {
            return;
        }
        try {
            int pinCode = Integer.parseInt(binding.inputPwd.getText().toString());
            // Enabled before the click flag is set, so messages carrying the new PIN go out while
            // this screen waits for a reply.
            ChassisCtrlActivity.setSendingMessageEnable(true);
            isConnected = false;
            if (ctrlMessage != null) {
                ctrlMessage.setPinCode(pinCode);
            }
            synchronized (lock) {
                isConnectClicked = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the state first so doOnBackPressed turns sending off.
     */
    private void disconnect() {
        isConnected = false;
        onBackPressed();
    }

    @Override
    public void onChassisErrorAckMessage(ChassisErrorAckMessage message) {
        synchronized (lock) {
            // Replies that arrive with no pending click are ignored.
            if (isConnectClicked) {
                isConnected = false;
                runOnUiThread(() -> {
                    QMUITipDialog pinCodeDialog = new QMUITipDialog
                            .Builder(this)
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                            .setTipWord(getString(R.string.pin_code_error))
                            .create();
                    pinCodeDialog.setCancelable(true);
                    pinCodeDialog.setCanceledOnTouchOutside(true);
                    pinCodeDialog.show();
                });
                isConnectClicked = false;
            }
        }
    }

    @Override
    public void onChassisStateMessage(ChassisStateMessage message) {
        synchronized (lock) {
            if (isConnectClicked) {
                isConnected = true;
                runOnUiThread(() -> {
                    QMUITipDialog pinCodeDialog = new QMUITipDialog
                            .Builder(this)
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                            .setTipWord(getString(R.string.pin_code_correct))
                            .create();
                    pinCodeDialog.setCancelable(true);
                    pinCodeDialog.setCanceledOnTouchOutside(true);
                    pinCodeDialog.show();
                    // The Handler is created on the UI thread because this runs inside
                    // runOnUiThread. After 1000 ms the tip closes and the screen leaves with
                    // isConnected true.
                    new Handler().postDelayed(() -> {
                        pinCodeDialog.dismiss();
                        onBackPressed();
                    }, 1000);
                });
                isConnectClicked = false;
            }
        }
    }

}
