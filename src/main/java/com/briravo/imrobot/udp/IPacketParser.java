package com.briravo.imrobot.udp;

/**
 * UDP广播数据包解析接口
 */
public interface IPacketParser {
    /**
     * 对UDP广播获取的数据包进行解码
     *
     * @param packet UDP广播包
     * @param length UDP广播包长度
     */
    void parse(byte[] packet, int length);
}
