/*
 * Pairs a type code with its payload and has no setters. PacketQueue.processNext treats any type
 * other than 1 as a write.
 */
package com.caltenex.ble.conn.queue;

/**
 * 待发送的包：type 0 为写入的命令或数据包，type 1 为读特征请求（data[0] 是 16-19 的读取码）
 */
public class QueuedPacket {
    private int type;
    private byte[] data;

    public QueuedPacket(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
