/*
 * Frames robot messages as header, data id, payload length, payload and a big-endian 2-byte
 * checksum over all preceding bytes. Outgoing subclasses fill the payload in encodeData when
 * toArray runs; incoming frames go through decode, which returns a plain packet that a subclass
 * copies and then parses in decodeData.
 */
package com.briravo.imrobot.prot;

import com.briravo.imrobot.utils.Tools;

import java.nio.ByteBuffer;

public class RobotPacket {
	public static final byte HEADER_SEND = (byte) 0xAA;
	public static final byte HEADER_RECEIVE = (byte) 0xBA;

	private byte dataId = 0;
	private byte length = 0;
	protected byte[] data = null;
	private short crc = 0;

	public RobotPacket(byte dataId, byte length) {
		this.dataId = dataId;
		this.length = length;
		this.data = new byte[length];
	}

	public RobotPacket(RobotPacket packet) {
		this.dataId = packet.getDataId();
		this.length = packet.length;
		this.crc = packet.crc;
		// Copying data into a fresh array keeps the new message's payload independent of the
		// source packet.
		this.data = new byte[packet.length];
		if (packet.data != null) {
			System.arraycopy(packet.data, 0, this.data, 0, this.data.length);
		}
	}

	protected void decodeData() {
		ByteBuffer byteBuffer = ByteBuffer.wrap(data);
		decodeData(byteBuffer);
	}

	protected void encodeData(ByteBuffer byteBuffer) {

	}

	protected void decodeData(ByteBuffer byteBuffer) {

	}

	public byte getDataId() {
		return dataId;
	}

	public byte[] toArray(boolean isSend) {
		// Three header bytes, the payload and two checksum bytes: a 10-byte payload gives 15.
		int arrayLen = 3 + length + 2;
		byte[] bytes = new byte[arrayLen];
		bytes[0] = isSend ? HEADER_SEND : HEADER_RECEIVE;
		bytes[1] = dataId;
		bytes[2] = length;
		int crcOffset = 3;
		if (length != 0) {
			ByteBuffer byteBuffer = ByteBuffer.wrap(data);
			encodeData(byteBuffer);
			System.arraycopy(data, 0, bytes, crcOffset, length);
			crcOffset += length;
		}
		crc = crcModbus(bytes, 0, crcOffset);
		bytes[crcOffset++] = (byte) ((crc >> 8) & 0xFF);
		bytes[crcOffset++] = (byte) (crc & 0xFF);
		return bytes;
	}

	public static RobotPacket decode(byte[] bytes, int validSize) {
		// Five bytes is the smallest frame, one with an empty payload.
		if (bytes == null || validSize < 5 || validSize > bytes.length) {
			return null;
		}
		if (bytes[0] != HEADER_RECEIVE) {
			return null;
		}
		byte dataId = bytes[1];
		byte length = bytes[2];
		// The length byte is signed, so values above 127 read as negative and are rejected.
		if (length < 0 || 3 + length + 2 > validSize) {
			return null;
		}
		// The CRC follows the payload at 3 + length; bytes after the frame are ignored.
		short crc = (short) ((bytes[3 + length] << 8) & 0xFF00 | (bytes[3 + length + 1] & 0xFF));
		RobotPacket packet = new RobotPacket(dataId, length);
		// CRC covers header, dataId, length and payload
		if (crc != packet.crcModbus(bytes, 0, 3 + length)) {
			return null;
		}
		packet.crc = crc;

		// payload starts after header + dataId + length
		if (length > 0) {
			System.arraycopy(bytes, 3, packet.data, 0, length);
		}
		return packet;
	}

	protected short crcModbus(byte[] bytes, int index, int len) {
		return Tools.crcModbus(bytes, index, len);
	}
}
