/*
 * Exercises the Wi-Fi connect screen against Robolectric's shadow Wi-Fi and connectivity managers:
 * the location permission request, the current SSID label, and a connect attempt ending in
 * success, unavailability, timeout, an empty SSID or Wi-Fi turned off. Results are fed in by
 * calling the registered network callback by hand, then draining the main looper so posted work
 * runs.
 */
package com.briravo.imrobot.ui.cfg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.briravo.imrobot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WifiConnectActivityTest {

    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi starts enabled so connect reaches the network request; one test turns it off.
        wifiManager.setWifiEnabled(true);
    }

    private WifiConnectActivity openWithPermission() {
        // Granted before setup, so the activity does not request it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.setupActivity(WifiConnectActivity.class);
    }

    private static void connect(WifiConnectActivity activity, String ssid, String password) {
        ((EditText) activity.findViewById(R.id.input_wifi_ssid)).setText(ssid);
        ((EditText) activity.findViewById(R.id.input_wifi_pwd)).setText(password);
        activity.findViewById(R.id.btn_connect).performClick();
        // Runs the posted work the click started before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String tipText(Dialog dialog) {
        // The loading and result tips are QMUI tip dialogs; their message sits in this view.
        return ((TextView) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_tip_content_id)).getText().toString();
    }

    @Test
    public void withoutPermissionItAsksForLocation() {
        WifiConnectActivity activity = Robolectric.setupActivity(WifiConnectActivity.class);
        // Without the grant the activity asks for fine location alone, with request code 1000.
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void withPermissionAndWifiOnItShowsTheCurrentSsid() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("RobotLab");
        shadowOf(wifiManager).setConnectionInfo(info);
        WifiConnectActivity activity = openWithPermission();

        // The label is checked after a network-state broadcast is delivered.
        activity.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("RobotLab", ((TextView) activity.findViewById(R.id.text_wifi_ssid)).getText().toString());
    }

    @Test
    public void connectShowsLoadingAndTheSuccessTipWhenTheNetworkIsAvailable() {
        WifiConnectActivity activity = openWithPermission();
        connect(activity, "robot-ap", "12345678");

        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_connecting), tipText(loading));
        // One connect registers exactly one network callback.
        assertEquals(1, shadowOf(connectivityManager).getNetworkCallbacks().size());

        // Simulates the network becoming available; the result is posted, so the looper must be
        // drained before the tip changes.
        shadowOf(connectivityManager).getNetworkCallbacks().iterator().next().onAvailable(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(loading.isShowing());
        assertEquals(activity.getString(R.string.msg_connect_success), tipText(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void anUnavailableNetworkOrTheTimeoutOnlyHidesTheLoadingTip() {
        WifiConnectActivity activity = openWithPermission();
        connect(activity, "robot-ap", "");
        Dialog loading = ShadowDialog.getLatestDialog();
        // Unavailable hides the loading tip and unregisters the callback, leaving none registered.
        shadowOf(connectivityManager).getNetworkCallbacks().iterator().next().onUnavailable();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertTrue(shadowOf(connectivityManager).getNetworkCallbacks().isEmpty());

        connect(activity, "robot-ap", "");
        loading = ShadowDialog.getLatestDialog();
        // With no callback fired, the tip is still up at 10 s and gone by 15 s, so the activity's
        // timeout falls after 10 s and by 15 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(loading.isShowing());
        assertTrue(shadowOf(connectivityManager).getNetworkCallbacks().isEmpty());
        // The latest dialog is still the loading tip, so no failure tip was shown.
        assertEquals(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anEmptySsidDoesNothingAndWifiOffOpensTheSettings() {
        WifiConnectActivity activity = openWithPermission();
        // An empty SSID starts nothing: no tip and no network request.
        connect(activity, "", "12345678");
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(connectivityManager).getNetworkCallbacks().isEmpty());

        wifiManager.setWifiEnabled(false);
        connect(activity, "robot-ap", "12345678");
        // With Wi-Fi off, connect opens the system Wi-Fi settings instead of trying.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
