/*
 * Decodes chassis datagrams and hands each decoded message to every registered listener. parse
 * reads the first byte to pick the message type, builds that message from the raw bytes, and
 * broadcasts it only when its decode reports success. Listeners sit in a concurrent map under
 * caller-chosen string keys, so they can be added or removed from other threads while parse
 * iterates on the receiving thread.
 */
package com.briravo.imrobot.udp;

import com.briravo.imrobot.prot.ChassisErrorAckMessage;
import com.briravo.imrobot.prot.ChassisStateMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChassisPacketParser implements IPacketParser {
    /**
     * The concurrent map lets registration change during a broadcast without
     * ConcurrentModificationException. A listener added mid-broadcast may or may not be called for
     * that message.
     */
    private final Map<String, ChassisPacketReceivedListener> listeners = new ConcurrentHashMap<>();

    public void addListener(String key, ChassisPacketReceivedListener listener) {
        if (null == key || null == listener) {
            return;
        }
        // The first listener under a key stays. A second add with the same key is dropped, not
        // replaced, so call removeListener first to swap it.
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
        // A packet shorter than two bytes is dropped before any message object is built.
        if (null == data || length < 2) {
            return;
        }
        // The type byte is the frame header: 0x31 is an error ack and 0x32 is a state message. Any
        // other value is silently ignored.
        if (ChassisErrorAckMessage.HEADER == data[0]) {
            ChassisErrorAckMessage chassisErrorAckMessage = new ChassisErrorAckMessage(data, length);
            if (chassisErrorAckMessage.isDecodeSuc()) {
                broadcastChassisErrorAckMessage(chassisErrorAckMessage);
            }
        } else if (ChassisStateMessage.HEADER == data[0]) {
            ChassisStateMessage chassisStateMessage = new ChassisStateMessage(data, length);
            if (chassisStateMessage.isDecodeSuc()) {
                broadcastChassisStateMessage(chassisStateMessage);
            }
        }
    }

    /**
     * 广播底盘通讯错误回应
     *
     * @param chassisErrorAckMessage
     */
    private void broadcastChassisErrorAckMessage(ChassisErrorAckMessage chassisErrorAckMessage) {
        // Runs on the thread that called parse. An exception from one listener stops the rest from
        // receiving this message.
        for (ChassisPacketReceivedListener listener: listeners.values()) {
            listener.onChassisErrorAckMessage(chassisErrorAckMessage);
        }
    }

    /**
     * 广播底盘状态数据
     *
     * @param chassisStateMessage
     */
    private void broadcastChassisStateMessage(ChassisStateMessage chassisStateMessage) {
        for (ChassisPacketReceivedListener listener: listeners.values()) {
            listener.onChassisStateMessage(chassisStateMessage);
        }
    }

    public interface ChassisPacketReceivedListener {
        /**
         * 收到底盘通讯错误回应
         *
         * @param chassisErrorAckMessage
         */
        void onChassisErrorAckMessage(ChassisErrorAckMessage chassisErrorAckMessage);

        /**
         * 收到底盘状态数据
         *
         * @param chassisStateMessage
         */
        void onChassisStateMessage(ChassisStateMessage chassisStateMessage);
    }
}
