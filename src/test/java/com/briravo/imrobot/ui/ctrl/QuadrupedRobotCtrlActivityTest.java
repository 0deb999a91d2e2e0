package com.briravo.imrobot.ui.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briravo.imrobot.R;
import com.briravo.imrobot.prot.RobotCtrAckMessage;
import com.briravo.imrobot.prot.RobotStateMessage;
import com.briravo.imrobot.prot.RobotWifiCfgAckMessage;
import com.briravo.imrobot.udp.RobotPacketParser;
import com.briravo.imrobot.udp.UdpComm;
import com.briravo.imrobot.ui.cfg.WifiCfgActivity;
import com.briravo.imrobot.widget.RockerView;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class QuadrupedRobotCtrlActivityTest extends StandInTestBase {

    private QuadrupedRobotCtrlActivity activity;
    /**
     * Compared before and after each action in `awaitAck`; only successful acks raise it.
     */
    private final AtomicInteger acks = new AtomicInteger();

    @Before
    public void openControlScreen() {
        activity = open(QuadrupedRobotCtrlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuadrupedRobotCtrlActivity.class));
        ((RobotPacketParser) UdpComm.getCurrentInstance().getPacketParser()).addListener("test", new RobotPacketParser.RobotPacketReceivedListener() {
            @Override
            public void onRobotStateMessage(RobotStateMessage message) {
            }

            @Override
            public void onRobotCtrlAckMessage(RobotCtrAckMessage message) {
                if (message.isSucceed()) {
                    acks.incrementAndGet();
                }
            }

            @Override
            public void onRobotWifiCfgAckMessage(RobotWifiCfgAckMessage message) {
            }
        });
    }

    private String robotStateText() {
        return ((TextView) activity.findViewById(R.id.text_robot_state)).getText().toString();
    }

    private int robotStateIcon() {
        return shadowOf(((ImageView) activity.findViewById(R.id.icon_robot_state)).getDrawable()).getCreatedFromResId();
    }

    /** Payload byte i of the last control frame the robot received. */
    private byte control(int i) {
        return standIn.lastFrame(1)[3 + i];
    }

    private void awaitAck(String what, Runnable action) {
        // Taking the count before the action keeps an ack already counted from satisfying the
        // wait.
        int before = acks.get();
        action.run();
        await(what + " acknowledged", () -> acks.get() > before);
    }

    @Test
    public void heartbeatsBringTheRobotStateAndVideoAndTheSwitchFollowsIt() {
        await("a heartbeat", () -> standIn.lastFrame(3) != null);
        QMUIWebViewContainer video = activity.findViewById(R.id.web_view_container);
        await("the video", () -> video.getChildCount() == 1);
        // The video stream is loaded from port 81 on loopback.
        assertEquals("http://127.0.0.1:81/stream", shadowOf((WebView) video.getChildAt(0)).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.state_stopped), robotStateText());

        CompoundButton power = activity.findViewById(R.id.btn_start_switch);
        awaitAck("power on", power::performClick);
        assertEquals(0x02, control(1));
        await("the running state", () -> robotStateText().equals(activity.getString(R.string.state_running)));
        assertEquals(R.drawable.ic_state_move, robotStateIcon());

        awaitAck("power off", power::performClick);
        await("the stopped state", () -> robotStateText().equals(activity.getString(R.string.state_stopped)));
        assertEquals(R.drawable.ic_state_stop, robotStateIcon());

        // Recovery puts the robot in motion: the power switch turns on without sending power on.
        awaitAck("recovery", ((CompoundButton) activity.findViewById(R.id.btn_recovery_switch))::performClick);
        await("the power switch", power::isChecked);
        byte[] last = standIn.lastFrame(1);
        assertEquals(0x07, last[4]);
        // This sleep uses real time; any new control frame would replace the stored array, so
        // keeping the same object shows that the switch turning on sent nothing.
        SystemClock.sleep(600);
        assertSame(last, standIn.lastFrame(1));
    }

    @Test
    public void gaitHeightTurnsAndRockersEachSendTheirFrame() {
        View gaitList = activity.findViewById(R.id.robot_gait_list_layout);
        // Opening the list is needed before a gait item can be picked; picking one hides the list
        // again.
        activity.findViewById(R.id.select_robot_gait).performClick();
        assertEquals(View.VISIBLE, gaitList.getVisibility());
        awaitAck("the run gait", activity.findViewById(R.id.robot_gait_run)::performClick);
        assertEquals(0x03, control(1));
        assertEquals("小跑", ((TextView) activity.findViewById(R.id.text_robot_gait)).getText().toString());
        assertEquals(View.GONE, gaitList.getVisibility());

        // Progress 40 arrives unchanged as payload byte 2.
        awaitAck("the height", () -> ((SeekBar) activity.findViewById(R.id.seek_bar_height)).setProgress(40));
        assertEquals(40, control(2));

        View left = activity.findViewById(R.id.btn_turn_left);
        // Pressing left sends 10 in byte 5, releasing sends 0, and pressing right sends 110.
        awaitAck("turn left", () -> left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertEquals(10, control(5));
        awaitAck("turn release", () -> left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)));
        assertEquals(0, control(5));
        awaitAck("turn right", () -> activity.findViewById(R.id.btn_turn_right)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertEquals(110, control(5));

        RockerView rocker = activity.findViewById(R.id.rocker_right);
        // A touch far past the right edge at mid-height gives 0 in byte 7 and 115 in byte 8.
        awaitAck("the right rocker", () -> rocker.onTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rocker.getWidth() + 1000f, rocker.getHeight() / 2f, 0)));
        assertEquals(0, control(7));
        assertEquals(115, control(8));
        // A cancel resets byte 8 to 0, as a release does.
        awaitAck("the cancelled rocker", () -> rocker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0)));
        assertEquals(0, control(8));

        // Laid out larger than its drawables, half the drawn radius gives half the levels.
        int knob = activity.getDrawable(R.drawable.rocker).getIntrinsicWidth();
        // With an exact 5-knob size the centre sits at 2.5 knobs, so the touch at 3.5 knobs is one
        // knob right of centre on the midline.
        int size = View.MeasureSpec.makeMeasureSpec(5 * knob, View.MeasureSpec.EXACTLY);
        rocker.measure(size, size);
        awaitAck("half the drawn radius", () -> rocker.onTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 3.5f * knob, 2.5f * knob, 0)));
        assertEquals(107, control(8));
    }

    @Test
    public void wifiSetupSendsTheConfigOverTheSameLink() {
        activity.findViewById(R.id.btn_setting).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The settings button opens the Wi-Fi screen, which sends its config over the robot's UDP
        // port.
        assertEquals(WifiCfgActivity.class.getName(), intent.getComponent().getClassName());
        WifiCfgActivity cfg = open(WifiCfgActivity.class, intent);
        ((EditText) cfg.findViewById(R.id.input_wifi_ssid)).setText("Workshop");
        ((EditText) cfg.findViewById(R.id.input_wifi_pwd)).setText("s3cret");
        TextView state = cfg.findViewById(R.id.text_modify_state);

        cfg.findViewById(R.id.btn_modify).performClick();
        await("the config", () -> "Workshop,s3cret,STA,115200".equals(standIn.wifiConfig()));
        await("the loading tip to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        // A four-field config gets the 0x01 reply, so the modify state stays hidden.
        assertEquals(View.INVISIBLE, state.getVisibility());

        ((CompoundButton) cfg.findViewById(R.id.wifi_mode_ap)).setChecked(true);
        ((CompoundButton) cfg.findViewById(R.id.baud_rate_9600)).setChecked(true);
        cfg.findViewById(R.id.btn_modify).performClick();
        await("the AP config", () -> "Workshop,s3cret,AP,9600".equals(standIn.wifiConfig()));
        await("the loading tip to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, state.getVisibility());

        // A comma in the password splits the text into five fields, which the robot can't read.
        ((EditText) cfg.findViewById(R.id.input_wifi_pwd)).setText("s3,cret");
        cfg.findViewById(R.id.btn_modify).performClick();
        await("the unreadable config", () -> "Workshop,s3,cret,AP,9600".equals(standIn.wifiConfig()));
        await("the modify state", () -> state.getVisibility() == View.VISIBLE);
        await("the loading tip to close", () -> !ShadowDialog.getLatestDialog().isShowing());

        // The last id-2 frame is kept to prove later that an empty SSID sends nothing.
        byte[] lastCfgFrame = standIn.lastFrame(2);
        ((EditText) cfg.findViewById(R.id.input_wifi_ssid)).setText("");
        // Clearing the dialogs means any dialog shown after this click would be non-null below.
        ShadowDialog.reset();
        cfg.findViewById(R.id.btn_modify).performClick();
        // This sleep uses real time, long enough for a send over the real socket to be recorded.
        SystemClock.sleep(300);
        assertSame(lastCfgFrame, standIn.lastFrame(2));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(cfg.isFinishing());
        // Unlike the refused modify click, the close button finishes the screen.
        cfg.findViewById(R.id.btn_close).performClick();
        assertTrue(cfg.isFinishing());
    }
}
