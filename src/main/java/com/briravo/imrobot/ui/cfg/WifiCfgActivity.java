/*
 * Sends a new Wi‑Fi setup to the robot over the current UdpComm link. A single-thread executor
 * runs a blocking exchange: open config mode, wait for the robot's ack, send the SSID, password,
 * mode and baud rate as text, then close config mode. Acks arrive through RobotPacketParser on
 * another thread, where the handler stores the reported state and calls notify on a shared lock to
 * wake the waiting exchange. A loading dialog covers the exchange, and a status label appears when
 * an ack reports STATE_SET or STATE_CLOSED.
 */
package com.briravo.imrobot.ui.cfg;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.briravo.imrobot.R;
import com.briravo.imrobot.databinding.ActivityWifiCfgBinding;
import com.briravo.imrobot.prot.RobotCtrAckMessage;
import com.briravo.imrobot.prot.RobotStateMessage;
import com.briravo.imrobot.prot.RobotWifiCfgAckMessage;
import com.briravo.imrobot.prot.RobotWifiCfgMessage;
import com.briravo.imrobot.udp.RobotPacketParser;
import com.briravo.imrobot.udp.UdpComm;
import com.briravo.imrobot.ui.base.BaseActivity;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WifiCfgActivity extends BaseActivity implements RobotPacketParser.RobotPacketReceivedListener {

    private ActivityWifiCfgBinding binding;

    private UdpComm udpComm;
    /**
     * One worker thread, so a second press queues behind a running exchange instead of running
     * beside it.
     */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    private RunnableScheduledFuture<?> runnableScheduledFuture = null;
    /**
     * Shared by the worker's timed waits and the ack handler's notify.
     */
    private final Object lock = new Object();

    // 0: in progress; 1: success; -1 / -2: failure
    private byte wifiSetupState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWifiCfgBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        udpComm = UdpComm.getCurrentInstance();
        // Registers only when the current link uses a robot parser; otherwise no acks arrive and
        // each wait runs to its timeout.
        if (udpComm != null && udpComm.getPacketParser() instanceof RobotPacketParser) {
            RobotPacketParser packetParser = (RobotPacketParser) udpComm.getPacketParser();
            packetParser.addListener(WifiCfgActivity.class.getSimpleName(), this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Shows a tip when the first permission requested under code 1000 is denied; other codes
        // pass straight to super.
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showAlertTip(getString(R.string.location_permission_required));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (udpComm != null && udpComm.getPacketParser() instanceof RobotPacketParser) {
            RobotPacketParser packetParser = (RobotPacketParser) udpComm.getPacketParser();
            packetParser.removeListener(WifiCfgActivity.class.getSimpleName());
        }
        // A queued exchange is removed, and shutdownNow interrupts one that is already running.
        if (runnableScheduledFuture != null) {
            executor.remove(runnableScheduledFuture);
        }
        executor.shutdownNow();
        super.onDestroy();
    }

    private void initView() {
        binding.btnClose.setOnClickListener(view -> onBackPressed());
        binding.btnModify.setOnClickListener(view -> modifyRobotWifiCfg());
    }

    private String getWifiMode() {
        // Maps the radio buttons to the tokens placed in the config text; any state other than the
        // AP or 9600 button gives STA or 115200.
        return binding.wifiModeAp.isChecked() ? "AP" : "STA";
    }

    private String getBaudRate() {
        return binding.baudRate9600.isChecked() ? "9600" : "115200";
    }

    private void modifyRobotWifiCfg() {
        // An empty SSID or a missing link does nothing; the password may be empty.
        if (TextUtils.isEmpty(binding.inputWifiSsid.getText().toString())) {
            return;
        }
        if (udpComm == null) {
            return;
        }
        binding.textModifyState.setVisibility(View.INVISIBLE);
        // A delay of 0 runs it at once on the worker thread, which keeps the blocking waits off
        // the UI thread.
        runnableScheduledFuture = (RunnableScheduledFuture<?>) executor.schedule(this::wifiSetup, 0, TimeUnit.MILLISECONDS);
        executor.setRemoveOnCancelPolicy(true);
        showLoading(null, null);
    }

    private void wifiSetup() {
        // Reset so a state left from an earlier run cannot pass the check below.
        wifiSetupState = 0;
        // Send RobotWifiCfgMessage
        RobotWifiCfgMessage wifiCfgMessage = new RobotWifiCfgMessage();
        wifiCfgMessage.setOpen(true);
        // Opens config mode, then waits up to 2000 ms for an ack with state 1.
        udpComm.send(wifiCfgMessage.toArray());
        // wait RobotWifiCfgAckMessage
        synchronized (lock) {
            try {
                // Returns early when the ack handler notifies, or after 2000 ms. A notify sent
                // before this wait starts is missed, and the full timeout runs.
                lock.wait(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Any ack other than STATE_OPENED, or no ack, ends the run: the loading dialog goes away
        // and the close message is still sent.
        if (wifiSetupState != RobotWifiCfgAckMessage.STATE_OPENED) {
            runOnUiThread(this::dismissLoading);
            wifiCfgMessage.setOpen(false);
            udpComm.send(wifiCfgMessage.toArray());
        } else {
            // Plain comma-joined text, e.g. "Lab,secret,STA,115200", sent as UTF-8.
            String wifiCfg = binding.inputWifiSsid.getText().toString() + "," +
                    binding.inputWifiPwd.getText().toString() + "," +
                    getWifiMode() + "," +
                    getBaudRate();

            // Sent as raw bytes, not wrapped in a RobotWifiCfgMessage like the open and close
            // messages.
            byte[] sendBuf = wifiCfg.getBytes(StandardCharsets.UTF_8);

            udpComm.send(sendBuf);

            try {
                // Leaves a 100 ms gap between the config text and the close message.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            wifiCfgMessage.setOpen(false);
            udpComm.send(wifiCfgMessage.toArray());
            synchronized (lock) {
                try {
                    // Waits up to 6000 ms for a final ack, whose handler also shows the status
                    // label; the loading dialog is dismissed either way.
                    lock.wait(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            runOnUiThread(this::dismissLoading);
        }
    }

    @Override
    public void onRobotCtrlAckMessage(RobotCtrAckMessage message) {
    }

    @Override
    public void onRobotStateMessage(RobotStateMessage message) {
    }

    @Override
    public void onRobotWifiCfgAckMessage(RobotWifiCfgAckMessage message) {
        // Written on the parser's thread before notify, so the worker reads the new value once it
        // reacquires the lock and wakes.
        wifiSetupState = message.getSetupState();
        Log.d(WifiCfgActivity.class.getSimpleName(), "wifiCfg Ack: " + wifiSetupState);
        synchronized (lock) {
            lock.notify();
        }
        if (wifiSetupState == RobotWifiCfgAckMessage.STATE_SET || wifiSetupState == RobotWifiCfgAckMessage.STATE_CLOSED) {
            runOnUiThread(() -> binding.textModifyState.setVisibility(View.VISIBLE));
        }
    }
}
