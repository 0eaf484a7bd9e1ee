/*
 * Base class for the connection-setup steps. Subclasses get the notify characteristics of the
 * current device from ProfileManager and abandon setup by dropping the link.
 */
package com.caltenex.ble.conn.gatt;

import com.caltenex.ble.conn.profile.DeviceProfile;
import com.caltenex.ble.conn.profile.ProfileManager;

/**
 * 连接建立步骤的处理者的基类
 */
public abstract class BaseGattHandler {

    protected DeviceProfile getConnectedProfile() {
        return ProfileManager.getInstance().getDeviceProfile();
    }

    /**
     * 连接无法建立完整（如通知开不了）：断开链路，断开状态经连接回调报出
     */
    protected void onFailure() {
        new GattConnectionController().disconnect();
    }
}
