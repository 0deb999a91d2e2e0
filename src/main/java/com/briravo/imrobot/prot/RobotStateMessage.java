/*
 * Reads the robot's current state code from the first payload byte of a decoded packet; the STATE_
 * constants name the known codes. Its data id matches RobotHeartbeatMessage, and decode accepts
 * only frames with the receive header.
 */
package com.briravo.imrobot.prot;

import java.nio.ByteBuffer;

public class RobotStateMessage extends RobotPacket {
	public static final byte DATA_ID = 0x03;

	public static final byte STATE_IDLE = 0x00;
	public static final byte STATE_MOTION = 0x01;
	public static final byte STATE_SELF_BALANCE = 0x02;

	public static final byte STATE_CRAWL = 0x06;
	public static final byte STATE_RECOVERY = 0x07;
	public static final byte STATE_FALL = 0x08;
	public static final byte STATE_STEP = 0x13;

	private byte state = 0;

	public RobotStateMessage(RobotPacket packet) {
		super(packet);
		decodeData();
	}

	@Override
	protected void decodeData(ByteBuffer byteBuffer) {
		state = byteBuffer.get();
	}

	public byte getState() {
		return state;
	}
}
