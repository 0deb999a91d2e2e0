package com.briravo.imrobot.ui.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briravo.imrobot.R;
import com.briravo.imrobot.ui.cfg.ChassisConnectActivity;
import com.briravo.imrobot.widget.RockerView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChassisCtrlActivityTest extends StandInTestBase {

    private ChassisCtrlActivity activity;

    @Before
    public void openControlScreen() {
        // The setter is static, so it is set before the screen is created, so every test starts
        // from the same value whatever an earlier test left.
        ChassisCtrlActivity.setSendingMessageEnable(false);
        activity = open(ChassisCtrlActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChassisCtrlActivity.class));
    }

    private ChassisConnectActivity enterPin(String pin) {
        activity.findViewById(R.id.layout_state).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The default passed is true, so this passes only if the extra is present and false.
        assertFalse(intent.getBooleanExtra(ChassisConnectActivity.INIT_CONNECT_STATE, true));
        ChassisConnectActivity connect = open(ChassisConnectActivity.class, intent);
        ((EditText) connect.findViewById(R.id.input_pwd)).setText(pin);
        connect.findViewById(R.id.btn_connect).performClick();
        return connect;
    }

    /**
     * Returns null when no dialog has been shown yet, so `await` can poll it before the reply
     * arrives.
     */
    private String tip() {
        QMUITipDialog dialog = (QMUITipDialog) ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_tip_content_id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void theRightPinConnectsAndReturnsWithSendingLeftOn() {
        ChassisConnectActivity connect = enterPin(String.valueOf(PIN));
        await("the success tip", () -> connect.getString(R.string.pin_code_correct).equals(tip()));
        assertEquals(PIN, ByteBuffer.wrap(standIn.lastFrame(0x30)).getInt(2));
        assertEquals(activity.getString(R.string.robot_connected), text(R.id.text_robot_connect_state));
        assertEquals("1001", text(R.id.text_robot_name));

        // Advances the looper's fake clock by 1 s, which runs the delayed step that closes the PIN
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(connect.isFinishing());
        byte[] frame = standIn.lastFrame(0x30);
        await("the next periodic frame", () -> standIn.lastFrame(0x30) != frame);
    }

    @Test
    public void aWrongPinShowsThePinErrorAndAnEmptyPinDoesNothing() {
        ChassisConnectActivity connect = enterPin("");
        SystemClock.sleep(700);
        assertNull(standIn.lastFrame(0x30));
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) connect.findViewById(R.id.input_pwd)).setText("1111");
        connect.findViewById(R.id.btn_connect).performClick();
        await("the PIN error tip", () -> connect.getString(R.string.pin_code_error).equals(tip()));
        assertEquals(1111, ByteBuffer.wrap(standIn.lastFrame(0x30)).getInt(2));
        assertEquals(activity.getString(R.string.robot_disconnected), text(R.id.text_robot_connect_state));
        assertFalse(connect.isFinishing());
    }

    @Test
    public void theControlFrameCarriesTheSettingsAndTheStateFillsTheScreen() {
        ChassisConnectActivity connect = enterPin(String.valueOf(PIN));
        await("the connection", () -> connect.getString(R.string.pin_code_correct).equals(tip()));

        activity.findViewById(R.id.layout_safe).performClick();
        assertEquals(activity.getString(R.string.safe_state_remove), text(R.id.text_safe_state));
        ((CompoundButton) activity.findViewById(R.id.speed_high)).setChecked(true);
        ((CompoundButton) activity.findViewById(R.id.build_map)).setChecked(true);
        assertEquals(activity.getString(R.string.end_build_map), text(R.id.build_map));
        RockerView rocker = activity.findViewById(R.id.rocker_left);
        // A touch at the horizontal centre, far above the view, pushes the rocker fully along one
        // axis with no sideways part.
        float x = rocker.getWidth() / 2f;
        rocker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, -1000, 0));

        // All four values are read from one frame, so they must hold together in a single frame
        // and not spread across several.
        await("the settings in a frame", () -> {
            ByteBuffer frame = ByteBuffer.wrap(standIn.lastFrame(0x30));
            return frame.get(6) == 1 && frame.get(19) == 3 && frame.get(21) == 1 && frame.getFloat(7) == 1.001f;
        });
        await("the speed on screen", () -> text(R.id.text_speed_x).equals("1.001 m/s"));
        assertEquals("0.000 m/s", text(R.id.text_speed_z));
        assertEquals("24.50 V", text(R.id.text_voltage));
        assertEquals("87%", text(R.id.text_bat_cap));
        assertEquals(activity.getString(R.string.text_wheel_state_normal), text(R.id.text_wheel_state));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.icon_alarm).getVisibility());
        assertEquals(R.drawable.ic_robot_connected, icon(R.id.icon_robot_connect_state));

        int[][] navs = {{R.id.start_nav, R.mipmap.ic_nav_work}, {R.id.pause_nav, R.mipmap.ic_nav_standby}, {R.id.stop_nav, R.mipmap.ic_nav_init}};
        for (int[] nav : navs) {
            touch(activity.findViewById(nav[0]), MotionEvent.ACTION_DOWN);
            touch(activity.findViewById(nav[0]), MotionEvent.ACTION_UP);
            await("nav icon " + activity.getResources().getResourceEntryName(nav[1]), () -> icon(R.id.icon_nav_state) == nav[1]);
        }
    }
}
