/*
 * Per-connection facade that GattManager creates a link for. It holds three GATT helpers: the
 * notify dispatcher for device pushes, the firmware-info handler for characteristic reads, and the
 * notification enabler for setup. GattManager reaches them through the getters. Listener setters
 * only forward to those helpers. Command methods build a frame and hand it to the shared
 * PacketSender. Query methods register their callback on a helper first, so a reply cannot arrive
 * before there is somewhere to deliver it.
 */
package com.caltenex.ble.conn;

import com.caltenex.ble.conn.bean.CRPAlarmClockInfo;
import com.caltenex.ble.conn.bean.CRPUserInfo;
import com.caltenex.ble.conn.callback.CRPDeviceAlarmClockCallback;
import com.caltenex.ble.conn.callback.CRPDeviceBatteryCallback;
import com.caltenex.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.caltenex.ble.conn.command.AlarmClockCodec;
import com.caltenex.ble.conn.command.CommandFrame;
import com.caltenex.ble.conn.command.HeartRateCommand;
import com.caltenex.ble.conn.command.TimeCommand;
import com.caltenex.ble.conn.command.UserInfoCommand;
import com.caltenex.ble.conn.gatt.DeviceNotifyDispatcher;
import com.caltenex.ble.conn.gatt.FirmwareInfoHandler;
import com.caltenex.ble.conn.gatt.NotificationEnabler;
import com.caltenex.ble.conn.gatt.PacketSender;
import com.caltenex.ble.conn.listener.CRPBleConnectionStateListener;
import com.caltenex.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.caltenex.ble.conn.listener.CRPBloodPressureChangeListener;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.caltenex.ble.conn.listener.CRPSleepChangeListener;
import com.caltenex.ble.conn.listener.CRPStepChangeListener;

/**
 * 与一台手环的连接：设置监听、发送命令。
 * 结果经监听在 SDK 的工作线程上回调，界面需自行切到主线程。
 */
public class CRPBleConnection {
    /**
     * 今天的睡眠，设备以 0x32 应答
     */
    private static final int SYNC_SLEEP = 0x32;
    /**
     * 开始测量血压，设备以 0x69 应答高压、低压
     */
    private static final int MEASURE_BLOOD_PRESSURE = 0x69;
    /**
     * 开始测量血氧，设备以 0x6B 应答
     */
    private static final int MEASURE_BLOOD_OXYGEN = 0x6B;

    /**
     * Created once per connection. A new connect() therefore starts with no listeners carried
     * over.
     */
    private final DeviceNotifyDispatcher notifyDispatcher = new DeviceNotifyDispatcher();
    private final FirmwareInfoHandler firmwareInfoHandler = new FirmwareInfoHandler();
    private final NotificationEnabler notificationEnabler = new NotificationEnabler();

    /**
     * Only field kept here directly. GattManager reports states through notifyConnectionState.
     */
    private CRPBleConnectionStateListener connectionStateListener;

    /**
     * Package-private, so a connection is only obtained from CRPBleDevice.connect, which also
     * registers it with GattManager.
     */
    CRPBleConnection() {
    }

    public DeviceNotifyDispatcher getNotifyDispatcher() {
        return notifyDispatcher;
    }

    public FirmwareInfoHandler getFirmwareInfoHandler() {
        return firmwareInfoHandler;
    }

    public NotificationEnabler getNotificationEnabler() {
        return notificationEnabler;
    }

    /**
     * GattManager calls this with BluetoothProfile states: 0 disconnected, 1 link up and still
     * setting up, 2 ready. With no listener set, the state is dropped.
     */
    public void notifyConnectionState(int state) {
        if (connectionStateListener != null) {
            connectionStateListener.onConnectionStateChange(state);
        }
    }

    /**
     * Every connection sends through the same PacketSender singleton, which is bound to whatever
     * link GattManager currently holds.
     */
    private void send(byte[] frame) {
        PacketSender.getInstance().sendRawPacket(frame);
    }

    public void setConnectionStateListener(CRPBleConnectionStateListener listener) {
        this.connectionStateListener = listener;
    }

    /**
     * Set on both helpers, because step data can come from a device notification or from a
     * firmware-info read.
     */
    public void setStepChangeListener(CRPStepChangeListener listener) {
        notifyDispatcher.setStepChangeListener(listener);
        firmwareInfoHandler.setStepChangeListener(listener);
    }

    public void setSleepChangeListener(CRPSleepChangeListener listener) {
        notifyDispatcher.setSleepChangeListener(listener);
    }

    public void setHeartRateChangeListener(CRPHeartRateChangeListener listener) {
        notifyDispatcher.setHeartRateChangeListener(listener);
    }

    public void setBloodPressureChangeListener(CRPBloodPressureChangeListener listener) {
        notifyDispatcher.setBloodPressureChangeListener(listener);
    }

    public void setBloodOxygenChangeListener(CRPBloodOxygenChangeListener listener) {
        notifyDispatcher.setBloodOxygenChangeListener(listener);
    }

    /**
     * 读今日步数，结果到 onStepChange
     */
    public void syncStep() {
        // Goes through the firmware-info handler instead of sending a frame. The result reaches
        // the step listener that setStepChangeListener placed on that handler.
        firmwareInfoHandler.requestVersion();
    }

    /**
     * 今天的睡眠，结果到 onSleepChange
     */
    public void syncSleep() {
        // A null params gives a 5-byte header-only frame: FE EA 10 05 32.
        send(CommandFrame.build(SYNC_SLEEP, null));
    }

    /**
     * 把手机时间同步到手环
     */
    public void syncTime() {
        send(TimeCommand.encodeTime());
    }

    /**
     * 单次测量心率：onMeasuring 报测量中的值，onOnceMeasureComplete 报结果
     */
    public void startMeasureOnceHeartRate() {
        send(HeartRateCommand.buildMeasureOnceCommand());
    }

    /**
     * 今天 24 小时的心率（每 5 分钟一个值），结果到 on24HourMeasureResult
     */
    public void queryTodayHeartRate() {
        // Index 0 is the first of today's packets 0-3 in HeartRateCommand's numbering.
        send(HeartRateCommand.buildDayHeartRateCommand((byte) 0));
    }

    /**
     * 最近三次运动的心率记录，结果到 onMovementMeasureResult
     */
    public void queryMovementHeartRate() {
        send(HeartRateCommand.buildMovementHeartRateCommand());
    }

    public void startMeasureBloodPressure() {
        // One zero parameter byte makes a 6-byte frame: FE EA 10 06 69 00.
        send(CommandFrame.build(MEASURE_BLOOD_PRESSURE, new byte[]{0x00}));
    }

    public void startMeasureBloodOxygen() {
        send(CommandFrame.build(MEASURE_BLOOD_OXYGEN, new byte[]{0x00}));
    }

    public void sendUserInfo(CRPUserInfo userInfo) {
        send(UserInfoCommand.encodeUserInfo(userInfo));
    }

    public void sendAlarmClock(CRPAlarmClockInfo alarmClockInfo) {
        send(AlarmClockCodec.encodeAlarmClock(alarmClockInfo));
    }

    public void queryAlarmClock(CRPDeviceAlarmClockCallback callback) {
        // The callback is registered before the query frame is sent, so the dispatcher already
        // holds it when the answer arrives.
        notifyDispatcher.setAlarmClockCallback(callback);
        send(AlarmClockCodec.encodeQuery());
    }

    public void queryDeviceBattery(CRPDeviceBatteryCallback callback) {
        // Only registers the callback on the firmware-info handler; no frame is sent here.
        firmwareInfoHandler.setBatteryCallback(callback);
    }

    public void queryFirmwareVersion(CRPDeviceFirmwareVersionCallback callback) {
        firmwareInfoHandler.setFirmwareVersionCallback(callback);
    }
}
