/*
 * Decodes a 42-byte chassis status frame: header, length 38, a 38-byte big-endian body and a
 * checksum in bytes 40 and 41 covering bytes 0 through 39. decode checks header, length byte,
 * received size and checksum before touching any field, so a rejected frame leaves isDecodeSuc
 * false and earlier field values in place.
 */
package com.briravo.imrobot.prot;

import com.briravo.imrobot.utils.Tools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChassisStateMessage {

    public static final byte HEADER = 0x32;
    /**
     * Body sizes add up to this count: 4 (machine id) + 1 (nav state) + 24 (three doubles) + 4
     * (voltage) + 1 (battery) + 4 (wheel state).
     */
    public static final byte LENGTH = 38;

    public static final int WHEEL_STATE_NORMAL = 0x00_00_00_01;

    public static final byte NAV_STATE_INIT = 0;
    public static final byte NAV_STATE_STANDBY = 2;
    public static final byte NAV_STATE_RUNNING = 3;
    public static final byte NAV_STATE_REMOTE_CTRL = 4;

    private int machineId;
    private byte navState;
    private double speedX;
    private double speedY;
    private double speedRotate;
    private float voltage;
    private byte batCapacity;
    private int wheelState;
    private short crc;
    private boolean isDecodeSuc = false;

    public ChassisStateMessage() {

    }

    public ChassisStateMessage(byte[] bytes, int len) {
        decode(bytes, len);
    }
    public void decode(byte[] bytes, int len) {
        isDecodeSuc = false;
        if (bytes == null || bytes[0] != HEADER || bytes[1] != LENGTH) {
            return;
        }
        if (len < 42) {
            return;
        }
        short crc = (short) (((bytes[40] << 8) & 0xFF00) | (bytes[41] & 0xFF));
        short calCrc = Tools.crcModbus(bytes, 0, 40);
        if (calCrc != crc) {
            return;
        }
        // The view starts at offset 2, past header and length, and spans exactly the 38 body
        // bytes, so the reads below follow the field order and end just before the checksum.
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes, 2, 38);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        machineId = byteBuffer.getInt();
        navState = byteBuffer.get();
        speedX = byteBuffer.getDouble();
        speedY = byteBuffer.getDouble();
        speedRotate = byteBuffer.getDouble();
        voltage = byteBuffer.getFloat();
        batCapacity = byteBuffer.get();
        wheelState = byteBuffer.getInt();
        this.crc = crc;
        isDecodeSuc = true;
    }

    public boolean isDecodeSuc() {
        return isDecodeSuc;
    }

    public int getMachineId() {
        return machineId;
    }

    public byte getNavState() {
        return navState;
    }

    public double getSpeedX() {
        return speedX;
    }

    public double getSpeedY() {
        return speedY;
    }

    public double getSpeedRotate() {
        return speedRotate;
    }

    public float getVoltage() {
        return voltage;
    }

    public byte getBatCapacity() {
        return batCapacity;
    }

    public int getWheelState() {
        return wheelState;
    }

    /**
     * Only the exact value 1 counts as normal; any other bit pattern, including 1 with extra bits
     * set, is reported as not normal.
     */
    public boolean isWheelNormal() {
        return wheelState == WHEEL_STATE_NORMAL;
    }

}
