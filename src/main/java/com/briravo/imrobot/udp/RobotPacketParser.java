/*
 * Turns robot datagrams into typed messages and fans them out to registered listeners. parse first
 * unwraps the bytes into a RobotPacket, then compares its data id with the id of each message
 * type. On a match it wraps the same packet in that message type and broadcasts it. Listeners are
 * held in a concurrent map under caller-chosen keys, so registration can change from other threads
 * during a broadcast.
 */
package com.briravo.imrobot.udp;

import com.briravo.imrobot.prot.RobotCtrAckMessage;
import com.briravo.imrobot.prot.RobotPacket;
import com.briravo.imrobot.prot.RobotStateMessage;
import com.briravo.imrobot.prot.RobotWifiCfgAckMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RobotPacketParser implements IPacketParser {
    private final Map<String, RobotPacketReceivedListener> listeners = new ConcurrentHashMap<>();

    public void addListener(String key, RobotPacketReceivedListener listener) {
        if (null == key || null == listener) {
            return;
        }
        // An existing key keeps its listener, and re-adding under that key is ignored.
        if (listeners.containsKey(key)) {
            return;
        }
        listeners.put(key, listener);
    }

    public void removeListener(String key) {
        if (null == key) {
            return;
        }
        listeners.remove(key);
    }

    @Override
    public void parse(byte[] data, int length) {
        // Only a null array or a zero length is rejected here; further checks are left to
        // RobotPacket.decode.
        if (null == data || 0 == length) {
            return;
        }
        RobotPacket robotPacket = RobotPacket.decode(data, length);
        // A null result from decode means the bytes did not form a packet, and nothing is
        // broadcast.
        if (null == robotPacket) {
            return;
        }
        // 3: 状态, 1: 控制回应, 2: Wifi配置回应
        if (RobotStateMessage.DATA_ID == robotPacket.getDataId()) {
            broadcastRobotStateMessage(new RobotStateMessage(robotPacket));
        }
        // The three checks are independent ifs, so each id comparison runs even after an earlier
        // one matched.
        if (RobotCtrAckMessage.DATA_ID == robotPacket.getDataId()) {
            broadcastRobotCtrAckMessage(new RobotCtrAckMessage(robotPacket));
        }
        if (RobotWifiCfgAckMessage.DATA_ID == robotPacket.getDataId()) {
            broadcastRobotWifiCfgAckMessage(new RobotWifiCfgAckMessage(robotPacket));
        }
    }

    /**
     * 广播机器人状态消息
     *
     * @param robotStateMessage
     */
    private void broadcastRobotStateMessage(RobotStateMessage robotStateMessage) {
        // Listeners run on the parsing thread in map iteration order. A listener that throws
        // prevents later ones from seeing the message.
        for (RobotPacketReceivedListener listener: listeners.values()) {
            listener.onRobotStateMessage(robotStateMessage);
        }
    }

    /**
     * 广播机器人控制回应消息
     *
     * @param robotCtrAckMessage
     */
    private void broadcastRobotCtrAckMessage(RobotCtrAckMessage robotCtrAckMessage) {
        for (RobotPacketReceivedListener listener: listeners.values()) {
            listener.onRobotCtrlAckMessage(robotCtrAckMessage);
        }
    }

    /**
     * 广播机器人Wifi配置回应消息
     *
     * @param robotWifiCfgAckMessage
     */
    private void broadcastRobotWifiCfgAckMessage(RobotWifiCfgAckMessage robotWifiCfgAckMessage) {
        for (RobotPacketReceivedListener listener: listeners.values()) {
            listener.onRobotWifiCfgAckMessage(robotWifiCfgAckMessage);
        }
    }

    public interface RobotPacketReceivedListener {
        /**
         * 收到机器人状态消息
         *
         * @param robotStateMessage
         */
        void onRobotStateMessage(RobotStateMessage robotStateMessage);

        /**
         * 收到机器人控制回应消息
         *
         * @param robotCtrAckMessage
         */
        void onRobotCtrlAckMessage(RobotCtrAckMessage robotCtrAckMessage);

        /**
         * 收到机器人Wifi配置回应消息
         *
         * @param robotWifiCfgAckMessage
         */
        void onRobotWifiCfgAckMessage(RobotWifiCfgAckMessage robotWifiCfgAckMessage);
    }
}
