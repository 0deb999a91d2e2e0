/*
 * Callers chain connectWith, setTimeout and onConnectResult, then call start, which arms the
 * timeout and picks the connect path by Android version. Every outcome, whether the timeout, a
 * network callback, the legacy check or a failed add, goes through succeed or fail. Both pass
 * through finish, which admits only the first outcome and cancels whatever is still queued. start
 * clears finished, so an instance can run again once its previous attempt has ended.
 */
package com.briravo.imrobot.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.briravo.imrobot.utils.NetworkUtils;
import com.briravo.imrobot.wifi.connect.WifiConnectErrorCode;
import com.briravo.imrobot.wifi.connect.WifiConnectListener;
import com.briravo.imrobot.wifi.utils.VersionUtils;

/**
 * Joins the phone to a Wi-Fi network by SSID and password. From Android Q it asks
 * ConnectivityManager for the network; before Q it adds and enables a WifiConfiguration. The
 * result reaches the listener once, on the main thread.
 */
public final class WifiHelper {
    private static final String TAG = "WifiHelper";

    private static Logger logger;

    private final Context context;
    private final WifiManager wifiManager;
    /**
     * Bound to the main looper, so the timeout, the repeated legacy checks and the posted network
     * results all run on one thread and share the finished flag without locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as fields so finish can remove these exact Runnable instances from the handler.
     */
    private final Runnable timeoutTask = () -> fail(WifiConnectErrorCode.TIMEOUT);
    private final Runnable connectedCheck = this::checkConnected;

    private String ssid;
    private String password;
    private long timeout = 30000L;
    private WifiConnectListener listener;
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Set by the first finish call; later outcomes, such as an onUnavailable arriving after the
     * timeout, see it and report nothing.
     */
    private boolean finished;

    public interface Logger {
        void log(int level, String tag, String msg);
    }

    private WifiHelper(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static void customLogger(Logger logger) {
        WifiHelper.logger = logger;
    }

    public static WifiHelper withContext(Context context) {
        // Keeps the application context, so a helper held past an activity does not keep that
        // activity alive.
        return new WifiHelper(context.getApplicationContext());
    }

    private static void log(String msg) {
        if (logger != null) {
            logger.log(Log.INFO, TAG, msg);
        }
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public WifiHelper connectWith(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        return this;
    }

    public WifiHelper setTimeout(long timeoutMillis) {
        this.timeout = timeoutMillis;
        return this;
    }

    public WifiHelper onConnectResult(WifiConnectListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        finished = false;
        log("connecting to " + ssid);
        // Posted before either path begins, so it covers both; with the default 30000 ms the
        // listener gets TIMEOUT after 30 s unless another outcome comes first.
        handler.postDelayed(timeoutTask, timeout);
        if (VersionUtils.isAndroidQOrLater()) {
            requestNetwork();
        } else {
            connectLegacy();
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private void requestNetwork() {
        WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
        // A null or empty password leaves the specifier without a passphrase, which asks for an
        // open network.
        if (!TextUtils.isEmpty(password)) {
            specifier.setWpa2Passphrase(password);
        }
        // Removing NET_CAPABILITY_INTERNET lets a Wi-Fi network without internet access satisfy
        // the request.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier.build())
                .build();
        // The request stays registered after success: releasing it would drop the network.
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Network callbacks arrive off the main thread; posting moves succeed onto the
                // handler's thread.
                handler.post(WifiHelper.this::succeed);
            }

            @Override
            public void onUnavailable() {
                handler.post(() -> fail(WifiConnectErrorCode.UNAVAILABLE));
            }
        };
        connectivityManager().requestNetwork(request, networkCallback);
    }

    @SuppressWarnings("deprecation")
    private void connectLegacy() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes the SSID and passphrase inside double quotes, so robot-ap is
        // stored with a quote on each side; with no password, key management NONE marks the
        // network open.
        config.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 when the configuration is refused; that or a refused enable ends
        // the attempt at once, and finish cancels the pending timeout.
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            fail(WifiConnectErrorCode.ADD_NETWORK_FAILED);
            return;
        }
        checkConnected();
    }

    /**
     * Before Q: looks every 500 ms until the SSID is connected or the timeout reports failure.
     */
    @SuppressWarnings("deprecation")
    private void checkConnected() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null && info.getSupplicantState() == SupplicantState.COMPLETED
                && ssid.equals(NetworkUtils.getWifiSSID(context))) {
            succeed();
        } else {
            // Re-posts itself every 500 ms; with the 30000 ms default that is about 60 checks
            // before the timeout ends the loop.
            handler.postDelayed(connectedCheck, 500);
        }
    }

    private ConnectivityManager connectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns true only for the first caller after start, which then reports; it also removes the
     * pending timeout and any queued check so neither fires later.
     */
    private boolean finish() {
        if (finished) {
            return false;
        }
        finished = true;
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(connectedCheck);
        return true;
    }

    private void succeed() {
        if (finish()) {
            log("connected to " + ssid);
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    private void fail(WifiConnectErrorCode errorCode) {
        if (finish()) {
            if (networkCallback != null) {
                connectivityManager().unregisterNetworkCallback(networkCallback);
                networkCallback = null;
            }
            log("failed to connect to " + ssid + ": " + errorCode);
            if (listener != null) {
                listener.onFailed(errorCode);
            }
        }
    }
}
