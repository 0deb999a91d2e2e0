package com.briravo.imrobot.wifi.connect;

public enum WifiConnectErrorCode {
    /** The network was not joined within the timeout. */
    TIMEOUT,
    /** Android reported the requested network unavailable. */
    UNAVAILABLE,
    /** Before Android Q: the network could not be added or enabled. */
    ADD_NETWORK_FAILED
}
