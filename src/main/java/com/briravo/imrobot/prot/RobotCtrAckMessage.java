/*
 * Reads the control reply carried by a decoded packet: a first payload byte equal to 0x01 means
 * success, any other value failure.
 */
package com.briravo.imrobot.prot;

import java.nio.ByteBuffer;

public class RobotCtrAckMessage extends RobotPacket {
    public static final byte DATA_ID = 0x01;

    private boolean isSucceed = false;

    public RobotCtrAckMessage(RobotPacket packet) {
        super(packet);
        decodeData();
    }

    @Override
    protected void decodeData(ByteBuffer byteBuffer) {
        isSucceed = byteBuffer.get() == 0x01;
    }

    public boolean isSucceed() {
        return isSucceed;
    }
}
