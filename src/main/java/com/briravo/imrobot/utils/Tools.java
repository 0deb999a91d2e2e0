package com.briravo.imrobot.utils;

/**
 * 工具类
 */
public final class Tools {

    private Tools() {
    }

    /**
     * MODBUS CRC16 计算
     *
     * @param bytes  数据
     * @param offset 起始位置
     * @param len    长度
     * @return crc16
     */
    public static short crcModbus(byte[] bytes, int offset, int len) {
        // Modbus CRC-16 starts at 0xFFFF and shifts low bit first with the reflected polynomial
        // 0xA001. The range offset..offset+len must lie inside bytes.
        int crc = 0xFFFF;
        int polynomial = 0xA001;

        for (int i = offset; i < offset + len; i++) {
            crc ^= (bytes[i] & 0xFF);
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x01) != 0) {
                    crc = (crc >> 1) ^ polynomial;
                } else {
                    crc = crc >> 1;
                }
            }
        }
        // Only the low 16 bits are kept. Callers need & 0xFFFF to read the value unsigned.
        return (short) crc;
    }
}
