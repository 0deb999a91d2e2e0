/*
 * Builds an empty-payload packet with data id 0x03, a 5-byte frame when encoded.
 */
package com.briravo.imrobot.prot;

public class RobotHeartbeatMessage extends RobotPacket {
    public static final byte DATA_ID = 0x03;
    public static final byte LENGTH = 0;

    public RobotHeartbeatMessage() {
        super(DATA_ID, LENGTH);
    }
}
