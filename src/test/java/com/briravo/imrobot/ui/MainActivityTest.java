/*
 * Drives the home screen in landscape: the five-robot list and where a tap leads, the Wi-Fi and
 * about buttons and version label, and the battery and Wi-Fi icons updated from broadcasts. Each
 * test starts from a freshly set-up activity with the main looper drained, and checks images by
 * the resource id their drawable came from.
 */
package com.briravo.imrobot.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briravo.imrobot.R;
import com.briravo.imrobot.model.Robot;
import com.briravo.imrobot.ui.cfg.WifiConnectActivity;
import com.briravo.imrobot.ui.ctrl.ChassisCtrlActivity;
import com.briravo.imrobot.ui.ctrl.QuadrupedRobotCtrlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs with the land qualifier, so any landscape resource variant is used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void open() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Runs work posted to the main looper during setup, such as list layout, before the tests
        // read views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int imageRes(ImageView view) {
        // Compares images by resource id, since the drawables themselves are new objects.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private String startedActivity() {
        // Pops the next started intent; each call consumes one, so calls must match clicks.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theListShowsFiveRobotsAndATapOpensTheScreenForItsType() {
        RecyclerView list = activity.findViewById(R.id.robot_list);
        // All five rows are laid out as children at once.
        assertEquals(5, list.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals("机器人0" + (i + 1), ((TextView) list.getChildAt(i).findViewById(R.id.text_robot_name)).getText().toString());
            // Row i shows 机器人0 followed by i+1, so 机器人01 to 机器人05; the first two use ic_robot_01
            // and the other three ic_robot_02.
            assertEquals(i < 2 ? R.mipmap.ic_robot_01 : R.mipmap.ic_robot_02, imageRes(list.getChildAt(i).findViewById(R.id.icon_robot)));
        }

        // Row 1 is 机器人02 and opens the quadruped screen; row 2 opens the chassis screen, and its
        // Robot arrives under the robot extra with type 2.
        list.getChildAt(1).performClick();
        Intent quadruped = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuadrupedRobotCtrlActivity.class.getName(), quadruped.getComponent().getClassName());
        assertEquals("机器人02", ((Robot) quadruped.getSerializableExtra("robot")).getName());

        list.getChildAt(2).performClick();
        Intent chassis = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChassisCtrlActivity.class.getName(), chassis.getComponent().getClassName());
        assertEquals(2, ((Robot) chassis.getSerializableExtra("robot")).getType());
    }

    @Test
    public void theButtonsOpenWifiAndAboutAndTheLabelShowsTheVersion() {
        activity.findViewById(R.id.btn_wifi).performClick();
        assertEquals(WifiConnectActivity.class.getName(), startedActivity());
        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals(AboutActivity.class.getName(), startedActivity());
        assertEquals("Ver1.5.2", ((TextView) activity.findViewById(R.id.text_version)).getText().toString());
    }

    @Test
    public void theStatusIconsFollowBatteryAndWifiBroadcasts() {
        ImageView power = activity.findViewById(R.id.icon_power);
        int[][] levels = {{80, R.drawable.ic_power_full}, {50, R.drawable.ic_power_half}, {20, R.drawable.ic_power_low}};
        for (int[] level : levels) {
            // Only level is set; 80 shows full, 50 half and 20 low.
            activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level[0]));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(level[1], imageRes(power));
        }

        ImageView wifi = activity.findViewById(R.id.btn_wifi);
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched off first, then on, and the icon follows the enabled state after each
        // network-state broadcast.
        for (boolean enabled : new boolean[]{false, true}) {
            wifiManager.setWifiEnabled(enabled);
            activity.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(enabled ? R.drawable.ic_wifi_connect : R.drawable.ic_wifi_disconnect, imageRes(wifi));
        }
    }
}
