/*
 * Takes the single setup-state byte from a decoded Wi-Fi configuration reply; STATE_OPENED,
 * STATE_CLOSED and STATE_SET name the expected values, and the byte is stored without checking
 * against them.
 */
package com.briravo.imrobot.prot;

import java.nio.ByteBuffer;

public class RobotWifiCfgAckMessage extends RobotPacket {
    public static final byte DATA_ID = 0x02;

    public static final byte STATE_OPENED = 0x01;
    public static final byte STATE_CLOSED = (byte) 0xFF;
    public static final byte STATE_SET = (byte) 0xFE;

    private byte setupState = 0;

    public RobotWifiCfgAckMessage(RobotPacket packet) {
        super(packet);
        decodeData();
    }

    @Override
    protected void decodeData(ByteBuffer byteBuffer) {
        setupState = byteBuffer.get();
    }

    public byte getSetupState() {
        return setupState;
    }
}
