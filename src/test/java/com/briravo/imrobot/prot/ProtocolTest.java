/*
 * Checks the wire rules under the robot and chassis links: the CRC routine, building and decoding
 * robot frames, a UDP send straight after start, and chassis frames routed to listeners by type.
 * Frames are built by hand with ByteBuffer and sealed by withCrc, and each test adds broken copies
 * to confirm they are rejected.
 */
package com.briravo.imrobot.prot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briravo.imrobot.udp.ChassisPacketParser;
import com.briravo.imrobot.udp.UdpComm;
import com.briravo.imrobot.utils.Tools;

import org.junit.Test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The frame rules both links rest on. The stand-in device shares Tools.crcModbus, so the checksum
 * is held to the published Modbus check value here.
 */
public class ProtocolTest {

    /**
     * Writes the CRC of every byte but the last two into those two bytes, big-endian as ByteBuffer
     * defaults; for a 6-byte frame, bytes 0 to 3 are checked into 4 and 5. The absolute putShort
     * leaves the position alone.
     */
    private static byte[] withCrc(ByteBuffer frame) {
        int end = frame.capacity() - 2;
        return frame.putShort(end, Tools.crcModbus(frame.array(), 0, end)).array();
    }

    @Test
    public void crcIsModbus() {
        // The mask reads the returned value as unsigned 16 bits.
        assertEquals(0x4B37, Tools.crcModbus("123456789".getBytes(StandardCharsets.US_ASCII), 0, 9) & 0xFFFF);
        // The same nine digits after two leading bytes, showing that offset and length, not the
        // array start, bound the checksum input.
        assertEquals(0x4B37, Tools.crcModbus("xx123456789".getBytes(StandardCharsets.US_ASCII), 2, 9) & 0xFFFF);
    }

    @Test
    public void robotFramesRoundTripAndBadFramesAreDropped() {
        RobotWifiCfgMessage open = new RobotWifiCfgMessage();
        open.setOpen(true);
        byte[] sent = open.toArray();
        assertEquals(6, sent.length);
        assertEquals(RobotPacket.HEADER_SEND, sent[0]);
        assertEquals(RobotWifiCfgMessage.OPEN, sent[3]);

        byte[] ack = withCrc(ByteBuffer.allocate(6).put(RobotPacket.HEADER_RECEIVE).put((byte) 2).put((byte) 1).put((byte) 0xFE));
        // A well-formed 6-byte reply with a correct CRC decodes to the set state.
        assertEquals(RobotWifiCfgAckMessage.STATE_SET, new RobotWifiCfgAckMessage(RobotPacket.decode(ack, 6)).getSetupState());

        // Each rejection returns null: a frame with the send header, a changed payload byte that
        // no longer matches its CRC, and a valid size of 4 that cuts off the CRC.
        assertNull("send header", RobotPacket.decode(sent, sent.length));
        byte[] corrupt = ack.clone();
        corrupt[3] = 0x01;
        assertNull("bad CRC", RobotPacket.decode(corrupt, 6));
        assertNull("payload past the valid size", RobotPacket.decode(ack, 4));
        // Two zero bytes after the frame do not stop it from decoding.
        byte[] padded = Arrays.copyOf(ack, 8);
        assertEquals("bytes after the frame", RobotWifiCfgAckMessage.STATE_SET,
                new RobotWifiCfgAckMessage(RobotPacket.decode(padded, 8)).getSetupState());
    }

    @Test
    public void aMessageSentRightAfterStartReachesThePeer() throws Exception {
        byte[] sent = new RobotHeartbeatMessage().toArray(true);
        // Bound to an ephemeral loopback port; the one-second receive timeout turns a lost
        // datagram into a failure instead of a hang.
        try (DatagramSocket peer = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            peer.setSoTimeout(1000);
            // The send would race the binding of the socket, so it is tried many times.
            for (int i = 0; i < 100; i++) {
                // A fresh UdpComm on each pass, on a system-chosen local port, aimed at the peer.
                UdpComm comm = new UdpComm(0, peer.getLocalPort(), "127.0.0.1", null);
                comm.start();
                comm.send(sent);
                DatagramPacket received = new DatagramPacket(new byte[64], 64);
                try {
                    peer.receive(received);
                } finally {
                    // Stopped even when receive times out, so passes do not leak sockets.
                    comm.stop();
                }
                // Only the received length is compared, since the 64-byte buffer is larger than
                // the frame.
                assertArrayEquals(sent, Arrays.copyOf(received.getData(), received.getLength()));
            }
        }
    }

    @Test
    public void chassisFramesAreDecodedByTypeAndBadOnesReachNoListener() {
        // Fields go in the order the parser reads them, with distinct values so a swapped field
        // would show in the assertions.
        byte[] state = withCrc(ByteBuffer.allocate(42).put(ChassisStateMessage.HEADER).put(ChassisStateMessage.LENGTH)
                .putInt(7).put(ChassisStateMessage.NAV_STATE_RUNNING).putDouble(0.5).putDouble(-0.25).putDouble(0.125)
                .putFloat(24.5f).put((byte) 90).putInt(ChassisStateMessage.WHEEL_STATE_NORMAL));
        byte[] error = withCrc(ByteBuffer.allocate(8).put(ChassisErrorAckMessage.HEADER).put(ChassisErrorAckMessage.LENGTH).putInt(7));
        List<Object> received = new ArrayList<>();
        ChassisPacketParser parser = new ChassisPacketParser();
        parser.addListener("test", new ChassisPacketParser.ChassisPacketReceivedListener() {
            @Override
            public void onChassisErrorAckMessage(ChassisErrorAckMessage message) {
                received.add(message);
            }

            @Override
            public void onChassisStateMessage(ChassisStateMessage message) {
                received.add(message);
            }
        });

        parser.parse(state, 42);
        parser.parse(error, 8);
        byte[] corrupt = state.clone();
        // Flipping one bit inside the body breaks the CRC.
        corrupt[10] ^= 1;
        parser.parse(corrupt, 42);
        // One byte short, so the CRC is cut.
        parser.parse(state, 41);
        // An outgoing control frame must also reach no listener.
        parser.parse(new ChassisCtrlMessage().toArray(), 24);

        // Only the two intact frames arrive, in the order parsed; the three bad ones are dropped
        // without an exception.
        assertEquals(2, received.size());
        ChassisStateMessage decoded = (ChassisStateMessage) received.get(0);
        assertEquals(7, decoded.getMachineId());
        assertEquals(ChassisStateMessage.NAV_STATE_RUNNING, decoded.getNavState());
        assertEquals(-0.25, decoded.getSpeedY(), 0);
        assertEquals(0.125, decoded.getSpeedRotate(), 0);
        assertEquals(90, decoded.getBatCapacity());
        assertTrue(decoded.isWheelNormal());
        assertEquals(7, ((ChassisErrorAckMessage) received.get(1)).getMachineId());
    }
}
