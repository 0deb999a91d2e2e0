/*
 * Parses an 8-byte chassis error reply: header, length 4, a big-endian 4-byte machine id, and a
 * 2-byte checksum over the first six bytes. decode clears isDecodeSuc first, so after a rejected
 * frame the flag is false while machineId keeps its earlier value.
 */
package com.briravo.imrobot.prot;

import com.briravo.imrobot.utils.Tools;

public class ChassisErrorAckMessage {

    public static final byte HEADER = 0x31;
    public static final byte LENGTH = 4;

    private int machineId = 0;
    private boolean isDecodeSuc = false;

    public ChassisErrorAckMessage() {

    }

    public ChassisErrorAckMessage(byte[] bytes, int validLen) {
        decode(bytes, validLen);
    }

    public void decode(byte[] bytes, int validLen) {
        isDecodeSuc = false;
        if (bytes == null || bytes[0] != HEADER || bytes[1] != LENGTH) {
            return;
        }
        if (validLen < 4 + 2 + 2) {
            return;
        }
        // Masking with 0xFF00 and 0xFF drops sign extension, so bytes 0x12 and 0xF4 give 0x12F4.
        short crc = (short) ((bytes[6] << 8) & 0xFF00 | (bytes[7] & 0xFF));
        short calCrc = Tools.crcModbus(bytes, 0, 4 + 2);
        if (calCrc != crc) {
            return;
        }
        machineId = ((bytes[2] << 24) & 0xFF000000)
                | ((bytes[3] << 16) & 0x00FF0000)
                | ((bytes[4] << 8) & 0x0000FF00)
                | ((bytes[5]) & 0x000000FF);
        isDecodeSuc = true;
    }

    public int getMachineId() {
        return machineId;
    }

    public boolean isDecodeSuc() {
        return isDecodeSuc;
    }
}
