/*
 * Drives a four-legged robot over UDP from one screen and shows the robot's video stream. onCreate
 * wires every control in initView, then builds a UdpComm with two port numbers and the packet
 * parser, publishes it as the shared instance, starts it and registers a heartbeat. Each control
 * (height bar, start and recovery switches, turn buttons, gait list, two rockers) turns its input
 * into a RobotCtrlMessage and sends it through udpComm. Incoming state messages come back through
 * the parser into onRobotStateMessage, which updates the status views on the UI thread and lazily
 * opens the stream once the robot's address is known. onDestroy undoes this setup.
 */
package com.briravo.imrobot.ui.ctrl;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ZoomButtonsController;

import androidx.core.content.res.ResourcesCompat;

import com.briravo.imrobot.R;
import com.briravo.imrobot.databinding.ActivityQuadrupedRobotCtrlBinding;
import com.briravo.imrobot.prot.RobotCtrAckMessage;
import com.briravo.imrobot.prot.RobotCtrlMessage;
import com.briravo.imrobot.prot.RobotHeartbeatMessage;
import com.briravo.imrobot.prot.RobotStateMessage;
import com.briravo.imrobot.prot.RobotWifiCfgAckMessage;
import com.briravo.imrobot.udp.RobotPacketParser;
import com.briravo.imrobot.udp.UdpComm;
import com.briravo.imrobot.ui.base.BaseActivity;
import com.briravo.imrobot.ui.cfg.WifiCfgActivity;
import com.briravo.imrobot.widget.QDWebView;
import com.briravo.imrobot.widget.RockerView;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * 四足机器人控制
 */
public class QuadrupedRobotCtrlActivity extends BaseActivity implements RobotPacketParser.RobotPacketReceivedListener {

    /**
     * Inflated in onCreate before any listener is attached; every handler reaches its views
     * through it.
     */
    private ActivityQuadrupedRobotCtrlBinding binding;
    /**
     * This activity registers itself on the parser under its simple class name, and onDestroy
     * removes it with the same key, so both calls must use one key.
     */
    private final RobotPacketParser robotPacketParser = new RobotPacketParser();
    /**
     * Stays null until the first state change after the remote address is known; loadVideo treats
     * null as "stream not opened yet".
     */
    private QDWebView webView;
    private String[] robotGaits;
    /**
     * Created in onCreate, shared through UdpComm.setInstance and cleared again in onDestroy.
     */
    private UdpComm udpComm;
    /**
     * Built once; the fixed-rate sender gets this same array on every tick, so no new message is
     * built per heartbeat.
     */
    private final byte[] heartbeatPacket = new RobotHeartbeatMessage().toArray(true);
    /**
     * Starts at -1 so the first state message carrying any other value counts as a change and
     * refreshes the views.
     */
    private byte robotState = -1;

    /**
     * Time when the recovery switch was last turned on; onRobotStateMessage keeps the switch on
     * for at least 1200 ms after it.
     */
    private long setRecoveryTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityQuadrupedRobotCtrlBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();

        // The listener is added before UdpComm is created and started, so state packets that
        // arrive right after start can reach this activity.
        robotPacketParser.addListener(QuadrupedRobotCtrlActivity.class.getSimpleName(), this);

        udpComm = new UdpComm(
                3332, 2333, null, robotPacketParser
        );
        UdpComm.setInstance(udpComm);
        udpComm.start();
        // The supplier returns the prebuilt heartbeat array, sent with a period of 500.
        udpComm.registerFixedRatePacket(500, () -> heartbeatPacket);
    }

    /**
     * While the gait list is open, a touch outside its visible rectangle closes the list and is
     * consumed, so it never reaches the view underneath. Once the list is gone, the rest of that
     * gesture passes through as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (binding.robotGaitListLayout.getRoot().getVisibility() == View.VISIBLE) {
            Rect rect = new Rect();
            binding.robotGaitListLayout.getRoot().getGlobalVisibleRect(rect);
            if (!rect.contains((int) x, (int) y)) {
                updateRobotGaitList();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from its container before destroy() so the container holds no
        // destroyed view.
        if (webView != null) {
            binding.webViewContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }

        robotPacketParser.removeListener(QuadrupedRobotCtrlActivity.class.getSimpleName());
        // Stops the link and clears the shared instance so no other code keeps sending through a
        // stopped UdpComm.
        udpComm.stop();
        UdpComm.setInstance(null);
        super.onDestroy();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 隐藏Wi-Fi状态和电量控件
        binding.btnWifi.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps their space, so the rest of the layout does not shift.
        binding.lblWifi.setVisibility(View.INVISIBLE);
        binding.textWifiStatus.setVisibility(View.INVISIBLE);
        binding.iconPower.setVisibility(View.INVISIBLE);

        binding.btnSetting.setOnClickListener(view -> startWifiCfgActivity());
        binding.btnBack.setOnClickListener(view -> onBackPressed());

        binding.seekBarHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, whether from the user or set in code, sends a height
                // message carrying the raw progress value.
                byte[] bytes = RobotCtrlMessage.Builder.adjustHeightMessage(progress);
                udpComm.send(bytes);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The listener lives in a field so setStartSwitchCheckedWithoutEvent can detach it and
        // attach the same instance again.
        binding.btnStartSwitch.setOnCheckedChangeListener(onStartSwitchCheckedChanged);

        binding.btnRecoverySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onRecoveryChanged(isChecked));

        // Returning true consumes every touch event, so this handler sees ACTION_UP and
        // ACTION_CANCEL and sets the pressed state itself.
        binding.btnTurnLeft.setOnTouchListener((view, event) -> {
            handleRobotTurn(view, event);
            return true;
        });

        binding.btnTurnRight.setOnTouchListener((view, event) -> {
            handleRobotTurn(view, event);
            return true;
        });

        // onGaitItemSelect indexes this array with 0, 1, 2 and 5, so it needs at least six
        // entries.
        robotGaits = getResources().getStringArray(R.array.array_robot_gait);
        // The list starts hidden; dispatchTouchEvent and updateRobotGaitList use its visibility as
        // the open or closed state.
        binding.robotGaitListLayout.getRoot().setVisibility(View.GONE);
        binding.selectRobotGait.setOnClickListener(view -> updateRobotGaitList());

        binding.robotGaitListLayout.robotGaitSitu.setOnClickListener(view -> onGaitItemSelect(0, RobotCtrlMessage.MODE_SITU));
        binding.robotGaitListLayout.robotGaitRun.setOnClickListener(view -> onGaitItemSelect(1, RobotCtrlMessage.MODE_TROT));
        binding.robotGaitListLayout.robotGaitClimb.setOnClickListener(view -> onGaitItemSelect(2, RobotCtrlMessage.MODE_CRAWL));

        binding.robotGaitListLayout.robotGaitOther.setOnClickListener(view -> onGaitItemSelect(5, RobotCtrlMessage.MODE_OTHER));

        // Levels are capped at 15 so an encoded value stays under the +100 offset that getSpeed
        // and getAngle use to mark DOWN or RIGHT.
        binding.rockerLeft.setMaxLevel(15);
        // Each move of the left stick sends one full move message that pairs its speeds with the
        // right stick's current angles, so the other stick's setting is kept.
        binding.rockerLeft.setOnRockerViewLevelChangedListener((horizontalLevel, verticalLevel, horizontalDirection, verticalDirection) -> {
            Log.d(QuadrupedRobotCtrlActivity.class.getSimpleName(), "LeftRocker Horizontal -> Dir: " + horizontalDirection + "; Level: " + horizontalLevel);
            Log.d(QuadrupedRobotCtrlActivity.class.getSimpleName(), "LeftRocker Vertical -> Dir: " + verticalDirection + "; Level: " + verticalLevel);
            byte[] speeds = getSpeed(horizontalLevel, verticalLevel, horizontalDirection, verticalDirection);
            byte[] angles = getAngle(
                    binding.rockerRight.getHorizontalLevel(), binding.rockerRight.getVerticalLevel(),
                    binding.rockerRight.getHorizontalDirection(), binding.rockerRight.getVerticalDirection()
            );
            byte[] bytes = RobotCtrlMessage.Builder.robotMoveMessage(speeds[0], speeds[1], angles[0], angles[1]);
            udpComm.send(bytes);
        });

        binding.rockerRight.setMaxLevel(15);
        // Mirrors the left rocker: the right stick's angles are paired with the left stick's
        // current speeds.
        binding.rockerRight.setOnRockerViewLevelChangedListener((horizontalLevel, verticalLevel, horizontalDirection, verticalDirection) -> {
            Log.d(QuadrupedRobotCtrlActivity.class.getSimpleName(), "RightRocker Horizontal -> Dir: " + horizontalDirection + "; Level: " + horizontalLevel);
            Log.d(QuadrupedRobotCtrlActivity.class.getSimpleName(), "RightRocker Vertical -> Dir: " + verticalDirection + "; Level: " + verticalLevel);
            byte[] speeds = getSpeed(
                    binding.rockerLeft.getHorizontalLevel(), binding.rockerLeft.getVerticalLevel(),
                    binding.rockerLeft.getHorizontalDirection(), binding.rockerLeft.getVerticalDirection()
            );
            byte[] angles = getAngle(horizontalLevel, verticalLevel, horizontalDirection, verticalDirection);
            byte[] bytes = RobotCtrlMessage.Builder.robotMoveMessage(speeds[0], speeds[1], angles[0], angles[1]);
            udpComm.send(bytes);
        });
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // Created only on first use from loadVideo, then added to the container.
        webView = new QDWebView(this);
        binding.webViewContainer.addWebView(webView, false);

        webView.setWebChromeClient(
                new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                    }
                }
        );

        // Any resource error shows the error mask; reloadVideo later uses that mask as its "needs
        // reload" flag.
        webView.setWebViewClient(
                new QMUIWebViewClient(false, true) {
                    @Override
                    public void onReceivedError(WebView view,
                                                WebResourceRequest request,
                                                WebResourceError error) {
                        binding.webViewErrorMask.setVisibility(View.VISIBLE);
                    }
                }
        );

        webView.requestFocus();

        setZoomControlGone(webView);
    }

    private String getStreamUrl() {
        if (udpComm.getRemoteAddress() == null) {
            return null;
        }
        return "http://" + udpComm.getRemoteAddress().getHostAddress() + ":81/stream";
    }

    /**
     * 加载视频
     */
    private void loadVideo() {
        // Runs on every state change but opens the stream only once: later calls see a non-null
        // webView and do nothing, and calls before the address is known also do nothing.
        if (webView == null) {
            String streamUrl = getStreamUrl();
            if (streamUrl != null) {
                initWebView();
                webView.loadUrl(streamUrl);
            }
        }
    }

    /**
     * 重新加载视频
     */
    private void reloadVideo() {
        // Reloads only after an error has shown the mask, then hides the mask until the next
        // error.
        if (webView != null && binding.webViewErrorMask.getVisibility() == View.VISIBLE) {
            webView.reload();
            binding.webViewErrorMask.setVisibility(View.GONE);
        }
    }

    /*下列方法为WebView去除放大缩小图标*/
    private static void setZoomControlGone(WebView webView) {
        // The reflection below puts a ZoomButtonsController with hidden controls into a private
        // WebView field. If that field is missing or not accessible, the exception is printed and
        // only setDisplayZoomControls(false) takes effect.
        webView.getSettings().setDisplayZoomControls(false);
        try {
            Field field = WebView.class.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController zoomButtonsController = new ZoomButtonsController(webView);
            zoomButtonsController.getZoomControls().setVisibility(View.GONE);
            try {
                field.set(webView, zoomButtonsController);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    private void startWifiCfgActivity() {
        startActivity(new Intent(this, WifiCfgActivity.class));
    }

    /**
     * Toggles the gait list. The arrow becomes ic_up when the list opens and ic_down when it
     * closes.
     */
    private void updateRobotGaitList() {
        boolean visible = binding.robotGaitListLayout.getRoot().getVisibility() == View.VISIBLE;
        binding.robotGaitListLayout.getRoot().setVisibility(visible ? View.GONE : View.VISIBLE);

        Drawable icon;
        if (!visible) {
            icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_up, getTheme());
        } else {
            icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_down, getTheme());
        }
        binding.iconDropdown.setImageDrawable(icon);
    }

    private void onStartStateChanged(boolean isChecked) {
        byte[] bytes = RobotCtrlMessage.Builder.startStateMessage(isChecked);
        udpComm.send(bytes);
    }

    /**
     * Only turning the switch on sends a recovery message and records the time; turning it off,
     * including the automatic reset in onRobotStateMessage, sends nothing.
     */
    private void onRecoveryChanged(boolean isChecked) {
        if (isChecked) {
            setRecoveryTime = System.currentTimeMillis();
            byte[] bytes = RobotCtrlMessage.Builder.recoveryMessage();
            udpComm.send(bytes);
        }
    }

    /**
     * index picks the label from robotGaits, while mode is the byte sent to the robot; picking an
     * item also closes the list.
     */
    private void onGaitItemSelect(int index, byte mode) {
        String gait = robotGaits[index];
        binding.textRobotGait.setText(gait);
        updateRobotGaitList();
        byte[] bytes = RobotCtrlMessage.Builder.robotGaitMessage(mode);
        udpComm.send(bytes);
    }

    private final CompoundButton.OnCheckedChangeListener onStartSwitchCheckedChanged = (buttonView, isChecked) -> onStartStateChanged(isChecked);

    /**
     * Encodes one stick as {vertical, horizontal}. UP or LEFT gives the level as is, DOWN or RIGHT
     * gives level + 100, and any other direction gives 0. Level 7 down and level 15 right give
     * {107, 115}, which fit in a signed byte because 115 < 127.
     */
    private byte[] getSpeed(int horizontalLevel, int verticalLevel, RockerView.Direction horizontalDirection,
                            RockerView.Direction verticalDirection) {
        byte[] speeds = new byte[2];
        byte ySpeed = 0;
        if (verticalDirection == RockerView.Direction.UP) {
            ySpeed = (byte) verticalLevel;
        } else if (verticalDirection == RockerView.Direction.DOWN) {
            ySpeed = (byte) (verticalLevel + 100);
        }
        byte xSpeed = 0;
        if (horizontalDirection == RockerView.Direction.LEFT) {
            xSpeed = (byte) horizontalLevel;
        } else if (horizontalDirection == RockerView.Direction.RIGHT) {
            xSpeed = (byte) (horizontalLevel + 100);
        }
        Log.d(QuadrupedRobotCtrlActivity.class.getSimpleName(), "ySpeed: 0x" + Integer.toHexString(xSpeed).toUpperCase(Locale.getDefault()));
        Log.d(QuadrupedRobotCtrlActivity.class.getSimpleName(), "xSpeed: 0x" + Integer.toHexString(ySpeed).toUpperCase(Locale.getDefault()));

        speeds[0] = ySpeed;
        speeds[1] = xSpeed;
        return speeds;
    }

    /**
     * Same encoding as getSpeed, used for the right stick: level 4 up with no horizontal direction
     * gives {4, 0}.
     */
    private byte[] getAngle(int horizontalLevel, int verticalLevel, RockerView.Direction horizontalDirection,
                            RockerView.Direction verticalDirection) {
        byte[] angles = new byte[2];
        byte yAngle = 0;
        if (verticalDirection == RockerView.Direction.UP) {
            yAngle = (byte) verticalLevel;
        } else if (verticalDirection == RockerView.Direction.DOWN) {
            yAngle = (byte) (verticalLevel + 100);
        }
        byte xAngle = 0;
        if (horizontalDirection == RockerView.Direction.LEFT) {
            xAngle = (byte) horizontalLevel;
        } else if (horizontalDirection == RockerView.Direction.RIGHT) {
            xAngle = (byte) (horizontalLevel + 100);
        }
        Log.d(QuadrupedRobotCtrlActivity.class.getSimpleName(), "yAngle: " + xAngle);
        Log.d(QuadrupedRobotCtrlActivity.class.getSimpleName(), "xAngle: " + yAngle);

        angles[0] = yAngle;
        angles[1] = xAngle;
        return angles;
    }

    /**
     * Press sends turn value 10 for the left button and 110 for the right one (the same +100
     * marker as the sticks). Release, cancel or outside sends 0 to stop. Moves in between send
     * nothing.
     */
    private void handleRobotTurn(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下时开始转向
            view.setPressed(true);
            byte[] bytes;
            if (view == binding.btnTurnLeft) {
                bytes = RobotCtrlMessage.Builder.robotTurnMessage((byte) 10);
            } else {
                bytes = RobotCtrlMessage.Builder.robotTurnMessage((byte) (100 + 10));
            }
            udpComm.send(bytes);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE
                || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setPressed(false);
            byte[] bytes = RobotCtrlMessage.Builder.robotTurnMessage((byte) 0);
            udpComm.send(bytes);
        }
    }

    @Override
    public void onRobotStateMessage(RobotStateMessage message) {
        // Only a change of state does anything, so repeated identical state messages leave the UI
        // and the recovery switch alone.
        if (message.getState() != robotState) {
            robotState = message.getState();
            runOnUiThread(() -> {
                Log.d(QuadrupedRobotCtrlActivity.class.getSimpleName(), "robotState:" + robotState);
                // The first state change after the robot's address is known opens the video
                // stream.
                loadVideo();
                if (robotState == RobotStateMessage.STATE_IDLE) {
                    binding.iconRobotState.setImageResource(R.drawable.ic_state_stop);
                    binding.textRobotState.setText(R.string.state_stopped);

                    // Set without firing the listener, so showing the robot's state does not send
                    // a start or stop message back to the robot.
                    setStartSwitchCheckedWithoutEvent(false);
                } else {
                    binding.iconRobotState.setImageResource(R.drawable.ic_state_move);
                    binding.textRobotState.setText(R.string.state_running);

                    setStartSwitchCheckedWithoutEvent(true);
                    // A running robot also retries the stream if an earlier load failed.
                    reloadVideo();
                }

                // The recovery switch is cleared only when 1200 ms have passed since it was turned
                // on and the new state is neither recovery nor fall. With the switch turned on at
                // t, an idle state at t+500 leaves it on, while one at t+1300 turns it off. This
                // check runs only on a state change.
                if (binding.btnRecoverySwitch.isChecked() && System.currentTimeMillis() - setRecoveryTime >= 1200) {
                    // 状态回正过程不需要修改回正开关状态
                    if (robotState != RobotStateMessage.STATE_RECOVERY && robotState != RobotStateMessage.STATE_FALL) {
                        binding.btnRecoverySwitch.setChecked(false);
                    }
                }
            });
        }
    }

    private void setStartSwitchCheckedWithoutEvent(boolean checked) {
        // Detaching the listener, setting the value and reattaching the same listener changes the
        // switch without calling onStartStateChanged.
        binding.btnStartSwitch.setOnCheckedChangeListener(null);
        binding.btnStartSwitch.setChecked(checked);
        binding.btnStartSwitch.setOnCheckedChangeListener(onStartSwitchCheckedChanged);
    }

    /**
     * Control acknowledgements are received but not acted on here.
     */
    @Override
    public void onRobotCtrlAckMessage(RobotCtrAckMessage message) {

    }

    @Override
    public void onRobotWifiCfgAckMessage(RobotWifiCfgAckMessage message) {

    }
}
