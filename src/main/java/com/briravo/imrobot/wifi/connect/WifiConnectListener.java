package com.briravo.imrobot.wifi.connect;

/**
 * Result of one WifiHelper.start(), reported once on the main thread.
 */
public interface WifiConnectListener {

    void onSuccess();

    void onFailed(WifiConnectErrorCode errorCode);
}
