/*
 * Base class for the data-exchange handlers. Subclasses look up the current characteristics
 * through ProfileManager. When a read or write cannot start, handleFailure resets the queue and
 * the sender together, so the next enqueued packet starts from idle.
 */
package com.caltenex.ble.conn.gatt;

import com.caltenex.ble.conn.profile.ProfileManager;
import com.caltenex.ble.conn.profile.ServiceProfile;
import com.caltenex.ble.conn.queue.PacketQueue;

/**
 * 收发数据的处理者的基类
 */
public abstract class BaseGattCallback {

    protected ServiceProfile getServiceProfile() {
        return ProfileManager.getInstance().getServiceProfile();
    }

    /**
     * 读写无法发起（特征或链路不在）：丢弃未发的包，发送状态复位，队列回到空闲
     */
    protected void handleFailure() {
        PacketQueue.getInstance().clear();
        PacketSender.getInstance().resetSendState();
    }
}
