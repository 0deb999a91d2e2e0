/*
 * Stand-in for the two devices the app drives, which these machines lack: the quadruped robot
 * (UDP 2333) and the wheeled chassis (UDP 3838), both on loopback. Each reply is computed from the
 * frame received, as com.briravo.imrobot.prot defines the frames, and goes to the sender.
 *
 * Run after the build: java -cp target/classes stubs/standin/RobotStandIn.java [chassis PIN]
 */
package standin;

import com.briravo.imrobot.utils.Tools;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RobotStandIn implements Closeable {
    public static final int ROBOT_PORT = 2333;
    public static final int CHASSIS_PORT = 3838;
    private static final int MACHINE_ID = 1001;

    private final int pin;
    private final DatagramSocket robotSocket;
    private final DatagramSocket chassisSocket;
    /** The last frame received under each robot data id (1, 2, 3) and chassis header (0x30). */
    private final Map<Integer, byte[]> lastFrames = new ConcurrentHashMap<>();

    private volatile byte robotState = 0x00;
    private volatile boolean wifiCfgOpen;
    private volatile String wifiConfig;
    private volatile byte navState = 0;

    public RobotStandIn(int pin) throws IOException {
        this.pin = pin;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        robotSocket = new DatagramSocket(ROBOT_PORT, loopback);
        chassisSocket = new DatagramSocket(CHASSIS_PORT, loopback);
        serve(robotSocket, true);
        serve(chassisSocket, false);
    }

    public static void main(String[] args) throws Exception {
        int pin = args.length > 0 ? Integer.parseInt(args[0]) : 1234;
        new RobotStandIn(pin);
        System.out.println("Robot stand-in on 127.0.0.1:" + ROBOT_PORT + ", chassis on 127.0.0.1:" + CHASSIS_PORT
                + " (PIN " + pin + ")");
        Thread.currentThread().join();
    }

    public byte[] lastFrame(int key) {
        return lastFrames.get(key);
    }

    public String wifiConfig() {
        return wifiConfig;
    }

    @Override
    public void close() {
        robotSocket.close();
        chassisSocket.close();
    }

    private void serve(DatagramSocket socket, boolean robot) {
        Thread thread = new Thread(() -> {
            byte[] buf = new byte[1024];
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            while (!socket.isClosed()) {
                try {
                    socket.receive(packet);
                    byte[] data = Arrays.copyOf(buf, packet.getLength());
                    byte[] reply = robot ? robotReply(data) : chassisReply(data);
                    if (reply != null) {
                        socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                    }
                } catch (IOException e) {
                    if (!socket.isClosed()) {
                        e.printStackTrace();
                    }
                }
            }
        }, "stand-in " + socket.getLocalPort());
        thread.start();
    }

    private static boolean crcValid(byte[] frame) {
        int n = frame.length;
        short crc = (short) (((frame[n - 2] & 0xFF) << 8) | (frame[n - 1] & 0xFF));
        return crc == Tools.crcModbus(frame, 0, n - 2);
    }

    /** A frame of header, id, length, payload and big-endian Modbus CRC. */
    private static byte[] frame(int header, int id, byte... payload) {
        ByteBuffer buffer = ByteBuffer.allocate(5 + payload.length);
        buffer.put((byte) header).put((byte) id).put((byte) payload.length).put(payload);
        buffer.putShort(Tools.crcModbus(buffer.array(), 0, 3 + payload.length));
        return buffer.array();
    }

    private byte[] robotReply(byte[] data) {
        boolean framed = data.length >= 5 && data[0] == (byte) 0xAA && data[2] == data.length - 5 && crcValid(data);
        if (!framed) {
            // Between open and close, the plain "ssid,password,mode,baud" text arrives unframed.
            if (wifiCfgOpen) {
                wifiConfig = new String(data, StandardCharsets.UTF_8);
                System.out.println("Wi-Fi config received: " + wifiConfig);
            }
            return null;
        }
        lastFrames.put((int) data[1], data);
        switch (data[1]) {
            case 3: // heartbeat: the state frame
                return frame(0xBA, 3, robotState);
            case 1: // control: payload is workMode, mode, height, speeds and angles
                byte mode = data[4];
                if (mode == 0x02) {
                    robotState = 0x01;
                } else if (mode == 0x01) {
                    robotState = 0x00;
                } else if (mode == 0x07) {
                    robotState = 0x07;
                }
                return frame(0xBA, 1, (byte) 0x01);
            case 2: // Wi-Fi config: 0x00 opens, 0xFF closes
                if (data[3] == 0x00) {
                    wifiCfgOpen = true;
                    wifiConfig = null;
                    return frame(0xBA, 2, (byte) 0x01);
                }
                wifiCfgOpen = false;
                return frame(0xBA, 2, wifiConfigReadable(wifiConfig) ? (byte) 0x01 : (byte) 0xFF);
            default:
                return null;
        }
    }

    /** Exactly four fields "ssid,password,mode,baud", with mode AP or STA and baud 9600 or 115200. */
    private static boolean wifiConfigReadable(String config) {
        if (config == null) {
            return false;
        }
        String[] fields = config.split(",", -1);
        return fields.length == 4 && (fields[2].equals("AP") || fields[2].equals("STA"))
                && (fields[3].equals("9600") || fields[3].equals("115200"));
    }

    private byte[] chassisReply(byte[] data) {
        if (data.length != 24 || data[0] != 0x30 || data[1] != 20 || !crcValid(data)) {
            return null;
        }
        lastFrames.put(0x30, data);
        ByteBuffer in = ByteBuffer.wrap(data);
        if (in.getInt(2) != pin) {
            System.out.println("Chassis: wrong PIN " + in.getInt(2));
            ByteBuffer ack = ByteBuffer.allocate(8).put((byte) 0x31).put((byte) 4).putInt(MACHINE_ID);
            return ack.putShort(Tools.crcModbus(ack.array(), 0, 6)).array();
        }
        // Nav operations: 1 start runs, 3 pause stands by, 2 stop returns to init, 0 keeps the state.
        byte navOperation = data[20];
        if (navOperation == 1) {
            navState = 3;
        } else if (navOperation == 3) {
            navState = 2;
        } else if (navOperation == 2) {
            navState = 0;
        }
        ByteBuffer state = ByteBuffer.allocate(42).put((byte) 0x32).put((byte) 38).putInt(MACHINE_ID).put(navState)
                .putDouble(in.getFloat(7)).putDouble(in.getFloat(11)).putDouble(in.getFloat(15))
                .putFloat(24.5f).put((byte) 87).putInt(1);
        return state.putShort(Tools.crcModbus(state.array(), 0, 40)).array();
    }
}
