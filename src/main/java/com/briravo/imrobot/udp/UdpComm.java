package com.briravo.imrobot.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * UDP通信管理器
 */
public class UdpComm {
    /**
     * A process-wide handle that stays null until setInstance is called.
     */
    private static UdpComm currentInstance = null;

    /**
     * A single thread runs the fixed-rate send task, so periodic sends never overlap each other.
     */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    private volatile boolean isStopListening;

    private Thread listenThread, sendingThread;

    private FixedRateTaskDataUpdate dataUpdate = null;

    /**
     * Holds at most 10 messages. send waits up to 100 ms for space, then drops the message without
     * reporting it.
     */
    private final LinkedBlockingQueue<OutboundMessage> outboundPacketQueue = new LinkedBlockingQueue<>(10);

    /**
     * Runs on the executor thread and sends directly instead of through the queue. A tick is
     * skipped when there is no provider, the provider returns null, or the socket is not open.
     * IOException is swallowed because an exception escaping a fixed-rate task would cancel all
     * later runs.
     */
    private final Runnable task = () -> {
        byte[] data = null;
        if (dataUpdate != null) data = dataUpdate.onDataUpdate();
        if (data != null && this.listenSocket != null && !this.listenSocket.isClosed()) {
            try {
                sendData(data);
            } catch (IOException ignored) {
            }
        }
    };
    private RunnableScheduledFuture<?> runnableScheduledFuture = null;
    private final int listenPort;
    private final int remotePort;
    private String remoteIP;
    private InetAddress remoteAddress;
    private DatagramSocket listenSocket;
    private final IPacketParser packetParser;

    /**
     * A null or empty remote IP falls back to the system property imrobot.robot.ip, which
     * defaults to the limited broadcast address 255.255.255.255.
     */
    public UdpComm(int listenPort, int remotePort, String remoteIP, IPacketParser packetParser) {
        this.listenPort = listenPort;
        this.remotePort = remotePort;
        if (remoteIP == null || remoteIP.isEmpty()) {
            remoteIP = System.getProperty("imrobot.robot.ip", "255.255.255.255");
        }
        this.remoteIP = remoteIP;
        this.packetParser = packetParser;
    }

    /**
     * 设置UDP通信对象实例
     *
     * @param instance
     */
    public static void setInstance(UdpComm instance) {
        currentInstance = instance;
    }

    /**
     * 获取UDP通信对象实例
     *
     * @return
     */
    public static UdpComm getCurrentInstance() {
        return currentInstance;
    }

    /**
     * 获取UDP广播包解析器
     *
     * @return
     */
    public IPacketParser getPacketParser() {
        return packetParser;
    }

    /**
     * 启动UDP监听线程
     */
    public synchronized void start() {
        isStopListening = false;
        // Bound before the threads start, so a send right after start has a socket and stop
        // always finds the socket to close.
        try {
            createListenSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        listenThread = new Thread(this::receiveMessage);
        listenThread.setDaemon(true);
        listenThread.setName("UDP[" + listenPort + "] listening");
        listenThread.start();
        sendingThread = new Thread(this::sendMessage);
        sendingThread.setDaemon(true);
        sendingThread.setName("UDP Sending");
        sendingThread.start();
    }

    /**
     * 注册一个定频的数据包输出任务，通过监听器来获取输出的数据
     *
     * @param period
     * @param dataUpdate
     */
    public void registerFixedRatePacket(long period, FixedRateTaskDataUpdate dataUpdate) {
        // A new registration cancels the previous task first, so only one provider is polled (a
        // task only removed from the queue while it runs would reschedule itself). The
        // first run comes after one period, then one every period ms. period must be positive.
        // After stop the executor is shut down, and scheduling again throws
        // RejectedExecutionException.
        if (runnableScheduledFuture != null) {
            runnableScheduledFuture.cancel(false);
        }
        this.dataUpdate = dataUpdate;
        runnableScheduledFuture = (RunnableScheduledFuture<?>) executor.scheduleAtFixedRate(task, period, period, TimeUnit.MILLISECONDS);
        executor.setRemoveOnCancelPolicy(true);
    }

    /**
     * 结束UDP监听线程
     */
    public synchronized void stop() {
        // The flag is set first so both loops exit on their next check.
        isStopListening = true;
        if (runnableScheduledFuture != null) {
            executor.remove(runnableScheduledFuture);
            runnableScheduledFuture = null;
        }
        executor.shutdownNow();
        // Closing the socket makes a blocked receive throw, which lets the listening thread reach
        // its loop check.
        closeListenSocket();
        if (listenThread != null) {
            listenThread.interrupt();
            try {
                listenThread.join(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            listenThread = null;
        }
        if (sendingThread != null) {
            // The interrupt wakes the sending thread out of take(). Each join waits at most 100
            // ms.
            sendingThread.interrupt();
            try {
                sendingThread.join(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendingThread = null;
        }
    }

    public void send(byte[] data) {
        try {
            outboundPacketQueue.offer(new OutboundMessage(data), 100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void receiveMessage() {
        //接收数据包的缓存区
        byte[] buf = new byte[1024];
        // If binding the port failed, no receive loop runs.
        if (listenSocket == null) {
            return;
        }
        // The buffer is reused for every packet, and datagrams longer than 1024 bytes are
        // truncated. Parsers must honour the given length, not the array size.
        DatagramPacket packet = new DatagramPacket(buf, buf.length);
        while (!isStopListening && !Thread.currentThread().isInterrupted()) {
            try {
                //接收数据包
                listenSocket.receive(packet);
                // The sender of the latest packet becomes the target of sendData and takes the
                // place of the configured remote IP.
                remoteAddress = packet.getAddress();
                if (packetParser != null) {
                    packetParser.parse(packet.getData(), packet.getLength());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendMessage() {
        while (!isStopListening && !Thread.currentThread().isInterrupted()) {
            try {
                byte[] data = outboundPacketQueue.take().data;
                sendData(data);
            } catch (InterruptedException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends through the listening socket, so packets leave from listenPort. Until a packet has
     * been received, remoteIP is resolved on every call. Without a bound socket it throws, so the
     * sending thread goes on with the next message.
     */
    protected void sendData(byte[] data) throws IOException {
        DatagramSocket socket = listenSocket;
        if (socket == null) {
            throw new SocketException("UDP[" + listenPort + "] is not bound");
        }
        DatagramPacket packet;
        if (remoteAddress != null) {
            packet = new DatagramPacket(data, data.length, remoteAddress, remotePort);
        } else {
            packet = new DatagramPacket(data, data.length, InetAddress.getByName(remoteIP), remotePort);
        }
        socket.send(packet);
    }

    private void createListenSocket() throws SocketException {
        // Any previous socket is closed before a new one binds the same port.
        closeListenSocket();
        listenSocket = new DatagramSocket(listenPort);
    }

    private void closeListenSocket() {
        if (listenSocket != null) {
            listenSocket.close();
            listenSocket = null;
        }
    }

    /**
     * 获取上次UDP广播数据的远程地址
     * @return
     */
    public InetAddress getRemoteAddress() {
        return remoteAddress;
    }

    public interface FixedRateTaskDataUpdate {
        /**
         * 定频的UDP数据包输出任务，输出的数据包由这个方法返回
         *
         * @return
         */
        byte[] onDataUpdate();
    }

    private static class OutboundMessage {
        private final byte[] data;

        public OutboundMessage(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }
    }
}
