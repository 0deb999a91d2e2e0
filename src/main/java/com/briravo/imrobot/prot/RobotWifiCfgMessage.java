/*
 * Encodes a one-byte Wi-Fi configuration request: 0x00 when open is set, 0xFF otherwise, giving a
 * 6-byte frame with the send header. isOpen starts false, so an unset message requests close.
 */
package com.briravo.imrobot.prot;

import java.nio.ByteBuffer;

public class RobotWifiCfgMessage extends RobotPacket {
    public static final byte DATA_ID = 0x02;
    public static final byte LENGTH = 1;

    public static final byte OPEN = 0x00;
    public static final byte CLOSE = (byte) 0xFF;

    private boolean isOpen = false;

    public RobotWifiCfgMessage() {
        super(DATA_ID, LENGTH);
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    @Override
    protected void encodeData(ByteBuffer byteBuffer) {
        byteBuffer.put(isOpen ? OPEN : CLOSE);
    }

    public byte[] toArray() {
        return toArray(true);
    }
}
