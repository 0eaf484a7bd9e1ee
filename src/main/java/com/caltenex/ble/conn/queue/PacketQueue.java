/*
 * Serializes all outgoing traffic to the device. enqueue hops onto the BleHandler thread, and a
 * busy flag keeps a single packet in flight until processNext is called again. Writes go to
 * PacketSender.startSend, and reads go to the FirmwareInfoHandler set for the connection.
 */
package com.caltenex.ble.conn.queue;

import com.caltenex.ble.conn.gatt.FirmwareInfoHandler;
import com.caltenex.ble.conn.gatt.PacketSender;
import com.caltenex.ble.conn.handler.BleHandler;

import java.util.LinkedList;

/**
 * 发包队列：一次只处理一个包，上一个写完或读到结果后 processNext 才取下一个。
 * 入队投递到 BleHandler 线程，processNext 也在该线程上调用。
 */
public class PacketQueue {
    private final LinkedList<QueuedPacket> packets = new LinkedList<>();
    /**
     * Set when a packet is taken, and cleared only when processNext finds the list empty or clear
     * runs. enqueue starts processing only while it is false.
     */
    private boolean busy = false;
    private FirmwareInfoHandler infoHandler;

    private PacketQueue() {
    }

    public static PacketQueue getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 读请求（type 1）交给当前连接的 FirmwareInfoHandler
     */
    public void setInfoHandler(FirmwareInfoHandler infoHandler) {
        this.infoHandler = infoHandler;
    }

    public void enqueue(final QueuedPacket packet) {
        BleHandler.post(new Runnable() {
            @Override
            public void run() {
                // Adding and the busy check run inside the posted task, on the same thread as
                // processNext, so the list needs no lock.
                packets.add(packet);
                if (!busy) {
                    processNext();
                }
            }
        });
    }

    public void processNext() {
        QueuedPacket packet = packets.poll();
        if (packet == null) {
            busy = false;
            return;
        }
        busy = true;
        // A read request passes its first data byte as the read code, for example 16 for today's
        // version.
        if (packet.getType() == 1 && infoHandler != null) {
            infoHandler.requestCharacteristic(packet.getData()[0]);
        } else if (packet.getType() == 1) {
            // A read with no handler set is dropped and the next packet is taken at once; each
            // such read adds one recursive call.
            processNext();
        } else {
            PacketSender.getInstance().startSend(packet.getData());
        }
    }

    /**
     * 丢弃未发的包
     */
    public void clear() {
        packets.clear();
        // Clearing busy lets the next enqueue start sending immediately.
        busy = false;
    }

    private static class InstanceHolder {
        private static PacketQueue instance = new PacketQueue();
    }
}
