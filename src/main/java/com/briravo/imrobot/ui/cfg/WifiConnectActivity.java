/*
 * Joins the phone to a Wi‑Fi network typed by the user through WifiHelper with a 15000 ms timeout,
 * showing a loading dialog during the attempt and a success tip afterwards. It asks for fine
 * location permission on create and again on connect. While resumed it uses BaseActivity's network
 * and location broadcasts to show the current SSID, and on Android P and later it prompts to turn
 * on location services when they are off.
 */
package com.briravo.imrobot.ui.cfg;

import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.briravo.imrobot.R;
import com.briravo.imrobot.databinding.ActivityWifiConnectBinding;
import com.briravo.imrobot.ui.base.BaseActivity;
import com.briravo.imrobot.utils.NetworkUtils;
import com.briravo.imrobot.wifi.WifiHelper;
import com.briravo.imrobot.wifi.connect.WifiConnectErrorCode;
import com.briravo.imrobot.wifi.connect.WifiConnectListener;
import com.briravo.imrobot.wifi.utils.VersionUtils;

public class WifiConnectActivity extends BaseActivity {

    private ActivityWifiConnectBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWifiConnectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        // Allow printing logs
        WifiHelper.customLogger((level, tag, msg) -> Log.i(tag + "." + WifiConnectActivity.class.getSimpleName(), msg));
        // Request location permission
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1000 is matched in onRequestPermissionsResult, which shows a tip on
            // denial.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
        }
    }

    private void initView() {
        binding.btnClose.setOnClickListener(view -> finish());
        binding.btnConnect.setOnClickListener(view -> connectWifi());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and removed on stop, so the SSID label follows changes only
        // while the screen is visible.
        registerWifiStateReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterWifiStateReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showAlertTip(getString(R.string.location_permission_required));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onWifiStateChanged() {
        updateWifiState();
    }

    private void updateWifiState() {
        // With Wi‑Fi off, the label shows the unconnected text and the location check is skipped.
        if (!NetworkUtils.isWifiEnabled(this)) {
            binding.textWifiSsid.setText(R.string.wifi_unconnected);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // On P and later with location off, the SSID is not read and a dialog offers the settings
        // page. Confirm opens it; cancel leaves the label unchanged.
        if (!LocationManagerCompat.isLocationEnabled(locationManager) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            showMessageDialog(getString(R.string.title_prompt), getString(R.string.open_loc_service_message), null, which -> NetworkUtils.openLocServiceSettings(this));
            return;
        }
        binding.textWifiSsid.setText(NetworkUtils.getWifiSSID(this));
    }

    private void connectWifi() {
        // Without the permission the click only asks for it, and the user must press connect again
        // once it is granted.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
            return;
        }
        String ssid = binding.inputWifiSsid.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        String password = binding.inputWifiPwd.getText().toString();
        WifiHelper wifiHelper = WifiHelper.withContext(this);
        // On Android Q and later, Wi‑Fi is not turned on from here; the user is sent to settings
        // and must retry.
        if (!wifiHelper.isWifiEnabled() && VersionUtils.isAndroidQOrLater()) {
            NetworkUtils.openWifiSettings(this);
            return;
        }
        // 显示连接状态
        showLoading(getString(R.string.msg_connecting), null);
        // Both callbacks dismiss the loading dialog. Failure shows nothing else, and its error
        // code is not used.
        wifiHelper.connectWith(ssid, password).setTimeout(15000L).onConnectResult(new WifiConnectListener() {
            @Override
            public void onSuccess() {
                dismissLoading();
                showSucTip(getString(R.string.msg_connect_success));
            }

            @Override
            public void onFailed(WifiConnectErrorCode errorCode) {
                dismissLoading();
            }
        });
        // The attempt is configured first and only begins with start.
        wifiHelper.start();
    }
}
