/*
 * Encodes the robot motion command as a 10-byte payload of signed bytes (work mode, mode, height,
 * three speeds, height speed and three angles) inside the frame built by RobotPacket, giving 15
 * bytes when sent. The nested Builder keeps one static instance: each of its methods sets only its
 * own fields and encodes the whole message, so fields set by earlier calls are sent again.
 */
package com.briravo.imrobot.prot;

import java.nio.ByteBuffer;

public class RobotCtrlMessage extends RobotPacket {
	public static final byte DATA_ID = 0x01;
	public static final byte LENGTH = 10;
	public static final byte MODE_POWER_OFF = 0x01;
	public static final byte MODE_IDLE = 0x00;
	public static final byte MODE_TROT = 0x03;
	public static final byte MODE_POWER_ON = 0x02;
	public static final byte MODE_CRAWL = 0x05;
	public static final byte MODE_SITU = 0x06;
	public static final byte MODE_RECOVERY = 0x07;
	public static final byte MODE_OTHER = 0x08;
	public static final byte MODE_SELF_BALANCE = 0x04;

	private byte workMode = MODE_IDLE;
	private byte mode = MODE_IDLE;
	private byte height = 0x00;
	private byte speedX = 0x00;
	private byte speedY = 0x00;
	private byte speedZ = 0x00;
	private byte speedHeight = 0x00;
	private byte angleX = 0x00;
	private byte angleY = 0x00;
	private byte angleZ = 0x00;

	public RobotCtrlMessage() {
		super(DATA_ID, LENGTH);
	}

	/**
	 * Uses the send header, so the frame begins with HEADER_SEND.
	 */
	public byte[] toArray() {
		return toArray(true);
	}

	@Override
	protected void encodeData(ByteBuffer byteBuffer) {
		// The write order here is the wire order and must match LENGTH; a write past ten bytes
		// overflows the data array with BufferOverflowException.
		byteBuffer.put(workMode);
		byteBuffer.put(mode);
		byteBuffer.put(height);
		byteBuffer.put(speedX);
		byteBuffer.put(speedY);
		byteBuffer.put(speedZ);
		byteBuffer.put(speedHeight);
		byteBuffer.put(angleX);
		byteBuffer.put(angleY);
		byteBuffer.put(angleZ);
	}

	public byte getWorkMode() {
		return workMode;
	}

	public void setWorkMode(byte workMode) {
		this.workMode = workMode;
	}

	public byte getMode() {
		return mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public byte getHeight() {
		return height;
	}

	public void setHeight(byte height) {
		this.height = height;
	}

	public byte getSpeedX() {
		return speedX;
	}

	public void setSpeedX(byte speedX) {
		this.speedX = speedX;
	}

	public byte getSpeedY() {
		return speedY;
	}

	public void setSpeedY(byte speedY) {
		this.speedY = speedY;
	}

	public byte getSpeedZ() {
		return speedZ;
	}

	public void setSpeedZ(byte speedZ) {
		this.speedZ = speedZ;
	}

	public byte getSpeedHeight() {
		return speedHeight;
	}

	public void setSpeedHeight(byte speedHeight) {
		this.speedHeight = speedHeight;
	}

	public byte getAngleX() {
		return angleX;
	}

	public void setAngleX(byte angleX) {
		this.angleX = angleX;
	}

	public byte getAngleY() {
		return angleY;
	}

	public void setAngleY(byte angleY) {
		this.angleY = angleY;
	}

	public byte getAngleZ() {
		return angleZ;
	}

	public void setAngleZ(byte angleZ) {
		this.angleZ = angleZ;
	}

	public static class Builder {
		/**
		 * workMode is never set through Builder, so every Builder message carries MODE_IDLE in its
		 * first payload byte.
		 */
		private static RobotCtrlMessage ctrlMessage = new RobotCtrlMessage();

		public static byte[] adjustHeightMessage(int height) {
			// The cast keeps only the low eight bits: 200 becomes -56, bit pattern 0xC8, and 300
			// becomes 44.
			ctrlMessage.setHeight((byte) height);
			return ctrlMessage.toArray();
		}

		public static byte[] startStateMessage(boolean isPowerOn) {
			ctrlMessage.setMode(isPowerOn ? MODE_POWER_ON : MODE_POWER_OFF);
			return ctrlMessage.toArray();
		}

		public static byte[] recoveryMessage() {
			ctrlMessage.setMode(MODE_RECOVERY);
			return ctrlMessage.toArray();
		}

		public static byte[] robotGaitMessage(byte gaitMode) {
			ctrlMessage.setMode(gaitMode);
			return ctrlMessage.toArray();
		}

		/**
		 * After robotGaitMessage(MODE_TROT), this still sends mode MODE_TROT along with the new
		 * speeds and angles, because the static instance keeps it.
		 */
		public static byte[] robotMoveMessage(byte speedX, byte speedY, byte angleX, byte angleY) {
			ctrlMessage.setSpeedX(speedX);
			ctrlMessage.setSpeedY(speedY);
			ctrlMessage.setAngleX(angleX);
			ctrlMessage.setAngleY(angleY);
			return ctrlMessage.toArray();
		}

		public static byte[] robotTurnMessage(byte speedZ) {
			ctrlMessage.setSpeedZ(speedZ);
			return ctrlMessage.toArray();
		}
	}
}
