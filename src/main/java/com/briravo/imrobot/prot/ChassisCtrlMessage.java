/*
 * Holds the chassis command fields (pin code, safety mode, three speed components, speed level,
 * navigation operation and map-building flag) and packs them into a fixed 24-byte big-endian frame
 * for sending. Setters change fields one at a time, reset returns all of them except crc to
 * defaults, and copy takes a field-by-field snapshot. The crc field is only an output: toArray
 * recomputes it over the first 22 bytes each time and writes it into the last two.
 */
package com.briravo.imrobot.prot;

import com.briravo.imrobot.utils.Tools;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChassisCtrlMessage implements Serializable {

    public static final byte HEADER = 0x30;
    /**
     * Counts the payload bytes between the length byte and the checksum: 4 for pinCode, 1 for
     * safeMode, 12 for the three floats and 3 for the trailing byte fields.
     */
    public static final byte LENGTH = 20;

    public static final byte SPEED_LEVEL_DEFAULT = 0x00;
    public static final byte SPEED_LEVEL_LOW     = 0x01;
    public static final byte SPEED_LEVEL_MEDIUM  = 0x02;
    public static final byte SPEED_LEVEL_HIGH    = 0x03;

    public static final byte NAV_OP_DEFAULT = 0x00;
    public static final byte NAV_OP_START = 0x01;
    public static final byte NAV_OP_STOP = 0x02;
    public static final byte NAV_OP_PAUSE = 0x03;

    public static final byte SAFE_MODE_ENABLE = 0x00;
    public static final byte SAFE_MODE_REMOVE = 0x01;

    public static final byte BUILD_MAP_COMPLETE = 0x00;
    public static final byte BUILD_MAP_START = 0x01;

    /**
     * Fixed so that Java deserialization does not reject streams written by an earlier compile of
     * this class whose fields still match.
     */
    private static final long serialVersionUID = -4466036480119881814L;

    private int pinCode = 0;
    private byte safeMode = 0x00;
    private float speedX;
    private float speedY;
    private float speedRotate;
    private byte speedLevel = SPEED_LEVEL_DEFAULT;
    private byte navOperation = NAV_OP_DEFAULT;
    private byte buildMap;
    private short crc;

    /**
     * crc is left as it was, but the next toArray call overwrites it.
     */
    public void reset() {
        this.pinCode = 0;
        this.safeMode = 0x00;
        this.speedLevel = SPEED_LEVEL_DEFAULT;
        this.navOperation = NAV_OP_DEFAULT;
        this.speedX = 0.0f;
        this.speedY = 0.0f;
        this.speedRotate = 0.0f;
        this.buildMap = 0x00;
    }

    /**
     * The copy shares no state with the original, as every field is a primitive; later setter
     * calls on one do not affect the other.
     */
    public ChassisCtrlMessage copy() {
        ChassisCtrlMessage copy = new ChassisCtrlMessage();
        copy.pinCode = this.pinCode;
        copy.safeMode = this.safeMode;
        copy.speedX = this.speedX;
        copy.speedY = this.speedY;
        copy.speedRotate = this.speedRotate;
        copy.speedLevel = this.speedLevel;
        copy.navOperation = this.navOperation;
        copy.buildMap = this.buildMap;
        copy.crc = this.crc;
        return copy;
    }

    public int getPinCode() {
        return pinCode;
    }

    public void setPinCode(int pinCode) {
        this.pinCode = pinCode;
    }

    public byte getSafeMode() {
        return safeMode;
    }

    public void setSafeMode(byte safeMode) {
        this.safeMode = safeMode;
    }

    public float getSpeedX() {
        return speedX;
    }

    public void setSpeedX(float speedX) {
        this.speedX = speedX;
    }

    public float getSpeedY() {
        return speedY;
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
    }

    public float getSpeedRotate() {
        return speedRotate;
    }

    public void setSpeedRotate(float speedRotate) {
        this.speedRotate = speedRotate;
    }

    public byte getSpeedLevel() {
        return speedLevel;
    }

    public void setSpeedLevel(byte speedLevel) {
        this.speedLevel = speedLevel;
    }

    public byte getNavOperation() {
        return navOperation;
    }

    public void setNavOperation(byte navOperation) {
        this.navOperation = navOperation;
    }

    public byte getBuildMap() {
        return buildMap;
    }

    public void setBuildMap(byte buildMap) {
        this.buildMap = buildMap;
    }

    public short getCrc() {
        return crc;
    }

    public void setCrc(short crc) {
        this.crc = crc;
    }

    public byte[] toArray() {
        // Layout: header, LENGTH, then 20 payload bytes, then a 2-byte checksum, giving 1 + 1 + 20
        // + 2 = 24.
        byte[] bytes = new byte[24];
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        byteBuffer.put(HEADER);
        byteBuffer.put(LENGTH);
        byteBuffer.putInt(pinCode);
        byteBuffer.put(safeMode);
        byteBuffer.putFloat(speedX);
        byteBuffer.putFloat(speedY);
        byteBuffer.putFloat(speedRotate);
        byteBuffer.put(speedLevel);
        byteBuffer.put(navOperation);
        byteBuffer.put(buildMap);
        // The checksum covers bytes 0 through 21, everything written so far; the buffer's position
        // is then 22, so putShort lands in the final two bytes, high byte first.
        this.crc = Tools.crcModbus(bytes, 0, bytes.length - 2);
        byteBuffer.putShort(crc);
        return bytes;
    }
}
