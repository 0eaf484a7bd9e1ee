/*
 * Reassembles notification frames from the device and routes each completed frame by its command
 * byte to a parser, then to whichever listener or callback the app has registered.
 * handleCharacteristic is the entry point. Step-data and measurement characteristics skip framing,
 * and every other notification goes through assemblePacket. assemblePacket keeps the frame buffer
 * and counters across calls, and only a completed frame reaches dispatchPacket. A frame opens with
 * the bytes 0xfe 0xea. Its fourth byte gives the total frame length including the five-byte
 * header, and its fifth byte is the command.
 */
package com.caltenex.ble.conn.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import com.caltenex.ble.conn.bean.CRPAlarmClockInfo;
import com.caltenex.ble.conn.bean.CRPFunctionInfo;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.bean.CRPWatchFaceLayoutInfo;
import com.caltenex.ble.conn.callback.CRPDeviceAlarmClockCallback;
import com.caltenex.ble.conn.callback.CRPDeviceBreathingLightCallback;
import com.caltenex.ble.conn.callback.CRPDeviceDominantHandCallback;
import com.caltenex.ble.conn.callback.CRPDeviceFunctionCallback;
import com.caltenex.ble.conn.callback.CRPDeviceGoalStepCallback;
import com.caltenex.ble.conn.callback.CRPDeviceLanguageCallback;
import com.caltenex.ble.conn.callback.CRPDeviceMetricSystemCallback;
import com.caltenex.ble.conn.callback.CRPDeviceOtherMessageCallback;
import com.caltenex.ble.conn.callback.CRPDevicePeriodTimeCallback;
import com.caltenex.ble.conn.callback.CRPDeviceQuickViewCallback;
import com.caltenex.ble.conn.callback.CRPDeviceSedentaryReminderCallback;
import com.caltenex.ble.conn.callback.CRPDeviceTimeSystemCallback;
import com.caltenex.ble.conn.callback.CRPDeviceTimingMeasureHeartRateCallback;
import com.caltenex.ble.conn.callback.CRPDeviceVersionCallback;
import com.caltenex.ble.conn.callback.CRPDeviceWatchFaceLayoutCallback;
import com.caltenex.ble.conn.callback.CRPDeviceWatchFacesCallback;
import com.caltenex.ble.conn.command.AlarmClockCodec;
import com.caltenex.ble.conn.command.ByteParamCommand;
import com.caltenex.ble.conn.command.CountCommand;
import com.caltenex.ble.conn.command.EnableCommand;
import com.caltenex.ble.conn.command.FlagCommand;
import com.caltenex.ble.conn.command.FunctionCommand;
import com.caltenex.ble.conn.command.IntParamCommand;
import com.caltenex.ble.conn.command.LevelCommand;
import com.caltenex.ble.conn.command.LongParamCommand;
import com.caltenex.ble.conn.command.SwitchCommand;
import com.caltenex.ble.conn.command.TimeCommand;
import com.caltenex.ble.conn.command.ValueCommand;
import com.caltenex.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.caltenex.ble.conn.listener.CRPBloodPressureChangeListener;
import com.caltenex.ble.conn.listener.CRPCameraOperationListener;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.caltenex.ble.conn.listener.CRPPhoneOperationListener;
import com.caltenex.ble.conn.listener.CRPSleepChangeListener;
import com.caltenex.ble.conn.listener.CRPStepChangeListener;
import com.caltenex.ble.conn.listener.CRPWeatherChangeListener;
import com.caltenex.ble.conn.parser.BloodPressureParser;
import com.caltenex.ble.conn.parser.HeartRateParser;
import com.caltenex.ble.conn.parser.MovementHeartRateParser;
import com.caltenex.ble.conn.parser.PeriodTimeParser;
import com.caltenex.ble.conn.parser.ResponseStatus;
import com.caltenex.ble.conn.parser.SleepParser;
import com.caltenex.ble.conn.parser.StepParser;
import com.caltenex.ble.conn.parser.WatchFaceLayoutParser;
import com.caltenex.ble.trans.transfer.TransferManager;
import com.caltenex.ble.trans.upgrade.firmware.UpgradeManager;
import com.caltenex.ble.trans.upgrade.firmware.UpgradeResponse;
import com.caltenex.ble.util.GattUuids;
import com.caltenex.ble.util.Logger;

import java.util.List;
import java.util.UUID;

public class DeviceNotifyDispatcher extends BaseGattCallback {

    /**
     * True while no frame is open. It starts true, so the first notification must carry a header
     * before anything is buffered.
     */
    private boolean packetEnded = true;
    /**
     * Total frame size read from the header's fourth byte as unsigned, so 0 to 255. The five
     * header bytes count toward it.
     */
    private int packetLength = 0;
    /**
     * Bytes copied into packetBuffer so far for the open frame. It is reset to 0 whenever a header
     * opens a new frame.
     */
    private int receivedLength = 0;

    /**
     * Holds the whole frame, header included, because assemblePacket copies each notification from
     * its first byte. It stays null until the first header arrives.
     */
    private byte[] packetBuffer = null;

    /**
     * The payload starts after these five bytes, and dispatchPacket ignores any frame shorter than
     * this.
     */
    private static final int HEADER_LENGTH = 5;
    private static final int COMMAND_INDEX = 4;

    /**
     * Each parser instance lives for the life of the dispatcher. stepParser serves both framed
     * past-day step data and raw step-data notifications from handleCharacteristic.
     */
    private StepParser stepParser = new StepParser();
    private SleepParser sleepParser = new SleepParser();
    private HeartRateParser heartRateParser = new HeartRateParser();
    private BloodPressureParser bloodPressureParser = new BloodPressureParser();

    /**
     * Each listener and callback stays null until its setter is called. For most commands the
     * payload is still parsed first, and a null target then means the decoded value is discarded.
     */
    private CRPStepChangeListener stepChangeListener;
    private CRPSleepChangeListener sleepChangeListener;
    private CRPHeartRateChangeListener heartRateListener;
    private CRPBloodPressureChangeListener bloodPressureListener;
    private CRPBloodOxygenChangeListener bloodOxygenListener;
    private CRPPhoneOperationListener phoneOperationListener;
    private CRPCameraOperationListener cameraOperationListener;
    private CRPWeatherChangeListener weatherChangeListener;

    private CRPDevicePeriodTimeCallback periodTimeCallback;
    private CRPDeviceFunctionCallback functionCallback;
    private CRPDeviceAlarmClockCallback alarmClockCallback;
    private CRPDeviceBreathingLightCallback breathingLightCallback;
    private CRPDeviceDominantHandCallback dominantHandCallback;
    private CRPDeviceGoalStepCallback goalStepCallback;
    private CRPDeviceTimeSystemCallback timeSystemCallback;
    private CRPDeviceWatchFacesCallback watchFacesCallback;
    private CRPDeviceMetricSystemCallback metricSystemCallback;
    private CRPDeviceLanguageCallback languageCallback;
    private CRPDeviceOtherMessageCallback otherMessageCallback;
    private CRPDeviceSedentaryReminderCallback sedentaryReminderCallback;
    private CRPDeviceVersionCallback versionCallback;
    private CRPDeviceTimingMeasureHeartRateCallback timingMeasureCallback;
    private CRPDeviceQuickViewCallback quickViewCallback;
    private CRPDeviceWatchFaceLayoutCallback watchFaceLayoutCallback;

    /**
     * Splits a completed frame into its command byte and payload, then switches on the command.
     * Example: a 10-byte frame whose fifth byte is 0x2e yields a 5-byte payload, which
     * ByteParamCommand parses before the result goes to versionCallback.
     */
    private void dispatchPacket() {
        if (packetBuffer == null || packetBuffer.length < HEADER_LENGTH) {
            return;
        }

        // The command is a signed byte, so codes above 0x7f read as negative. Each case label
        // casts to byte so that 0x81, for instance, still matches. The log prints the signed
        // value, so 0x81 is logged as -127.
        byte command = packetBuffer[COMMAND_INDEX];
        // A frame of exactly five bytes gives an empty payload, and that empty array is still
        // passed to the parser for its command.
        byte[] payload = new byte[packetBuffer.length - HEADER_LENGTH];
        System.arraycopy(packetBuffer, HEADER_LENGTH, payload, 0, payload.length);
        Logger.log("cmd: " + command);
        switch (command) {
            case (byte) 0x21:
                List<CRPAlarmClockInfo> alarmList = AlarmClockCodec.decodeAlarmClocks(payload);
                if (alarmClockCallback != null) {
                    alarmClockCallback.onAlarmClock(alarmList);
                }
                break;
            case (byte) 0x25:
                CRPFunctionInfo functionInfo = FunctionCommand.parseInfo(payload);
                if (functionCallback != null) {
                    functionCallback.onFunctionChenge(functionInfo);
                }
                break;
            case (byte) 0x24:
                int dominantHand = ValueCommand.parseStatus(payload);
                if (dominantHandCallback != null) {
                    dominantHandCallback.onDominantHand(dominantHand);
                }
                break;
            case (byte) 0x27:
                int timeSystem = TimeCommand.parseValue(payload);
                if (timeSystemCallback != null) {
                    timeSystemCallback.onTimeSystem(timeSystem);
                }
                break;
            case (byte) 0x28:
                boolean quickView = SwitchCommand.parseFlag(payload);
                if (quickViewCallback != null) {
                    quickViewCallback.onQuickView(quickView);
                }
                break;
            case (byte) 0x26:
                int goalStep = LongParamCommand.parseValue(payload);
                if (goalStepCallback != null) {
                    goalStepCallback.onGoalStep(goalStep);
                }
                break;
            case (byte) 0x29:
                int watchfaces = IntParamCommand.parseStatus(payload);
                if (watchFacesCallback != null) {
                    watchFacesCallback.onWatchFaces(watchfaces);
                }
                break;
            case (byte) 0x2a:
                int metricSystem = LevelCommand.parseStatus(payload);
                if (metricSystemCallback != null) {
                    metricSystemCallback.onMetricSystem(metricSystem);
                }
                break;
            case (byte) 0x2b:
                int deviceLanguage = CountCommand.parseStatus(payload);
                if (languageCallback != null) {
                    languageCallback.onDeviceLanguage(deviceLanguage);
                }
                break;
            case (byte) 0x2c:
                boolean openFlag = FlagCommand.parseFlag(payload);
                if (otherMessageCallback != null) {
                    otherMessageCallback.onOtherMessage(openFlag);
                }
                break;
            case (byte) 0x2d:
                boolean openSendFlag = EnableCommand.parseFlag(payload);
                if (sedentaryReminderCallback != null) {
                    sedentaryReminderCallback.onSedentaryReminder(openSendFlag);
                }
                break;
            case (byte) 0x2e:
                byte version = ByteParamCommand.parseStatus(payload);
                if (versionCallback != null) {
                    versionCallback.onDeviceVersion(version);
                }
                break;
            case (byte) 0x2f:
                boolean isMeasuring = heartRateParser.isMeasuring(payload);
                if (timingMeasureCallback != null) {
                    timingMeasureCallback.onTimingMeasure(isMeasuring);
                }
                break;
            case (byte) 0x32:
                CRPSleepInfo sleepInfo = sleepParser.parseSleep(payload, false);
                if (sleepChangeListener != null) {
                    sleepChangeListener.onSleepChange(sleepInfo);
                }
                break;
            case (byte) 0x33:
                // The first payload byte is the day offset and the remaining bytes are that day's
                // data.
                if (payload != null && payload.length > 0) {
                    // offsetDayIndex is signed, so raw values 0x80 to 0xFF read as negative and
                    // also take the step path. With no step listener set, those days are
                    // dropped rather than parsed as sleep.
                    byte offsetDayIndex = payload[0];

                    // A one-byte payload leaves dataBuffer empty, and the empty array is still
                    // handed to the chosen parser.
                    byte[] dataBuffer = new byte[payload.length - 1];
                    System.arraycopy(payload, 1, dataBuffer, 0, dataBuffer.length);

                    // 前几天的步数交给步数监听，其余按睡眠处理
                    if (offsetDayIndex <= 2) {
                        if (stepChangeListener != null) {
                            stepChangeListener.onPastStepChange(offsetDayIndex, stepParser.parseStepInfo(dataBuffer));
                        }
                        // Leaving the switch here keeps step days from also reaching the sleep
                        // branch below. Example: offset 1 goes only to onPastStepChange.
                        break;
                    }
                    // Offsets of 3 and above are parsed as past sleep with parseSleep's flag set
                    // to true, while live sleep under command 0x32 passes false.
                    if (sleepChangeListener != null) {
                        sleepChangeListener.onPastSleepChange(offsetDayIndex, sleepParser.parseSleep(dataBuffer, true));
                    }
                }
                break;
            case (byte) 0x34:
                CRPHeartRateInfo heartRateInfo = heartRateParser.parsePartHeartRate(payload);
                // Heart-rate results for 0x34, 0x35 and 0x36 are dropped when the parser returns
                // null, not only when no listener is set.
                if (heartRateListener != null && heartRateInfo != null) {
                    heartRateListener.onMeasureComplete(heartRateInfo);
                }
                break;
            case (byte) 0x35:
                // Commands 0x35 and 0x36 use different parsers but report through the same
                // on24HourMeasureResult method, so the listener cannot tell them apart by method.
                CRPHeartRateInfo todayHeartRate = heartRateParser.parseTodayHeartRate(payload);
                if (heartRateListener != null && todayHeartRate != null) {
                    heartRateListener.on24HourMeasureResult(todayHeartRate);
                }
                break;
            case (byte) 0x36:
                CRPHeartRateInfo minuteHeartRate = heartRateParser.parseMinuteHeartRate(payload);
                if (heartRateListener != null && minuteHeartRate != null) {
                    heartRateListener.on24HourMeasureResult(minuteHeartRate);
                }
                break;
            case (byte) 0x37:
                // The parsed list is passed on without the null check that the single heart-rate
                // cases apply.
                List<CRPMovementHeartRateInfo> movementHeartRateInfoList = MovementHeartRateParser.parseMovementHeartRates(payload);
                if (heartRateListener != null) {
                    heartRateListener.onMovementMeasureResult(movementHeartRateInfoList);
                }
                break;
            case (byte) 0x39:
                CRPWatchFaceLayoutInfo watchFaceLayoutInfo = WatchFaceLayoutParser.parseLayout(payload);
                if (watchFaceLayoutCallback != null) {
                    watchFaceLayoutCallback.onWatchFaceLayoutChange(watchFaceLayoutInfo);
                }
                break;
            case (byte) 0x64:
                // Commands 0x64 and 0x66 read nothing from the payload. The frame's arrival alone
                // triggers the listener call.
                if (weatherChangeListener != null) {
                    weatherChangeListener.onUpdateWeather();
                }
                break;
            case (byte) 0x67:
                // Only the first payload byte is forwarded, and an empty payload produces no call.
                if (payload != null && payload.length > 0) {
                    if (phoneOperationListener != null) {
                        phoneOperationListener.onOperationChange(payload[0]);
                    }
                }
                break;
            case (byte) 0x66:
                if (cameraOperationListener != null) {
                    cameraOperationListener.onTakePhoto();
                }
                break;
            case (byte) 0x68:
                // Commands 0x68 and 0x6d both read a packet type with parsePacketType but report
                // to different listener methods. onMeasuring also receives the record count from
                // MEASUREMENT notifications through handleMeasuring.
                int recordTypeMeasuring = heartRateParser.parsePacketType(payload);
                if (heartRateListener != null) {
                    heartRateListener.onMeasuring(recordTypeMeasuring);
                }
                break;
            case (byte) 0x69:
                // The parser receives the listener itself, so any call to it happens inside
                // bloodPressureParser rather than here.
                bloodPressureParser.notifyBloodPressure(payload, bloodPressureListener);
                break;
            case (byte) 0x6b:
                if (bloodOxygenListener != null) {
                    // Only the first payload byte is reported, as a signed byte value.
                    if (payload != null && payload.length != 0) {
                        bloodOxygenListener.onBloodOxygenChange(payload[0]);
                    }
                }
                break;
            case (byte) 0x6d:
                int recordTypeComplete = heartRateParser.parsePacketType(payload);
                if (heartRateListener != null) {
                    heartRateListener.onOnceMeasureComplete(recordTypeComplete);
                }
                break;
            case (byte) 0x63:
                // Commands 0x63 and 0x6e wrap the payload in the same UpgradeResponse type but go
                // to different singletons, upgrade and transfer. Both run whatever listeners are
                // registered on this dispatcher.
                UpgradeResponse upgradeResponse = new UpgradeResponse(payload);
                UpgradeManager.getInstance().handleOffset(upgradeResponse);
                break;
            case (byte) 0x6e:
                UpgradeResponse transferResponse = new UpgradeResponse(payload);
                TransferManager.getInstance().handleResponse(transferResponse);
                break;
            case (byte) 0x81:
                // Commands 0x81 and 0x82 share one parser. The type argument, 1 or 2, is the only
                // thing that tells the callback which command arrived.
                CRPPeriodTimeInfo periodTimeInfo = PeriodTimeParser.parsePeriodTime(payload);
                notifyPeriodTime(1, periodTimeInfo);
                break;
            case (byte) 0x82:
                CRPPeriodTimeInfo periodTimeInfoTwo = PeriodTimeParser.parsePeriodTime(payload);
                notifyPeriodTime(2, periodTimeInfoTwo);
                break;
            case (byte) 0x88:
                // The payload is read as a success or failure status, and that boolean is what the
                // callback receives.
                boolean breathingLight = ResponseStatus.isSuccess(payload);
                if (breathingLightCallback != null) {
                    breathingLightCallback.onBreathingLight(breathingLight);
                }
                break;
            default:
                // Unknown commands are only logged. The frame is dropped, and assembly is already
                // closed, so the next header starts fresh.
                Logger.log("default cmd: " + command);
                break;
        }
    }

    /**
     * Both period-time commands reach the callback only through here, with type 1 for 0x81 and 2
     * for 0x82.
     */
    private void notifyPeriodTime(int type, CRPPeriodTimeInfo periodTimeInfo) {
        if (periodTimeCallback != null) {
            periodTimeCallback.onPeriodTime(type, periodTimeInfo);
        }
    }

    /**
     * Handles MEASUREMENT notifications, which arrive unframed. The record count goes to the same
     * onMeasuring method that command 0x68 uses.
     */
    private void handleMeasuring(byte[] value) {
        int recordCount = heartRateParser.parseRecordCount(value);
        if (heartRateListener != null) {
            heartRateListener.onMeasuring(recordCount);
        }
    }

    /**
     * Appends one notification to the open frame and returns true once the frame is complete.
     * Example: a 20-byte header notification declaring length 30 opens a 30-byte buffer and copies
     * all 20 bytes. A following 10-byte notification then brings the count to 30 and returns true.
     * With a declared length of 10, a 20-byte notification keeps only its first 10 bytes.
     */
    private boolean assemblePacket(byte[] data) {
        // A header is recognised only while no frame is open, so 0xfe 0xea arriving mid-frame is
        // copied in as ordinary data. The check data.length > 3 guarantees that the length byte at
        // index 3 exists.
        if (packetEnded && data.length > 3 && data[0] == (byte) 0xfe && data[1] == (byte) 0xea) {
            // Masking with 0xFF reads the length as unsigned, so 0xC8 gives 200 rather than -56. A
            // declared length below five still completes at once, but dispatchPacket then ignores
            // the frame.
            packetLength = data[3] & 0xFF;
            packetBuffer = new byte[packetLength];
            packetEnded = false;
            receivedLength = 0;
        } else if (packetEnded) {
            // No frame is open and this is no header, so the notification is dropped rather than
            // ending (and dispatching again) the previous frame.
            return false;
        }

        int leftLength = packetLength - receivedLength;
        // The notification runs past the frame's end. Only the bytes that fit are kept, and the
        // frame closes.
        if (data.length > leftLength) {
            System.arraycopy(data, 0, packetBuffer, receivedLength, leftLength);
            receivedLength += leftLength;
            packetEnded = true;
        } else {
            if (receivedLength < packetLength) {
                System.arraycopy(data, 0, packetBuffer, receivedLength, data.length);
                receivedLength += data.length;
            }
        }

        // Closes the frame when a notification exactly fills the remaining space in the else
        // branch above.
        if (receivedLength >= packetLength) {
            packetEnded = true;
        }

        Logger.log("packetEnded: " + packetEnded);
        return packetEnded;
    }

    /**
     * Entry point for every notification routed to this class. A frame is dispatched only on the
     * call that completes it. A null value returns without touching the framing state.
     */
    public void handleCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (value != null) {
            UUID uuid = characteristic.getUuid();

            if (GattUuids.STEP_DATA.equals(uuid)) {
                stepParser.notifyStepChange(value, stepChangeListener);
            } else if (GattUuids.MEASUREMENT.equals(uuid)) {
                handleMeasuring(value);
            } else {
                if (assemblePacket(value)) {
                    dispatchPacket();
                }
            }
        }
    }

    /**
     * Setters only replace the field, and the field is read at dispatch time. Passing null stops
     * delivery for that command, and a setter called mid-frame affects that frame.
     */
    public void setAlarmClockCallback(CRPDeviceAlarmClockCallback alarmClockCallback) {
        this.alarmClockCallback = alarmClockCallback;
    }

    public void setBloodOxygenChangeListener(CRPBloodOxygenChangeListener bloodOxygenChangeListener) {
        this.bloodOxygenListener = bloodOxygenChangeListener;
    }

    public void setBloodPressureChangeListener(CRPBloodPressureChangeListener bloodPressureListener) {
        this.bloodPressureListener = bloodPressureListener;
    }

    public void setBreathingLightCallback(CRPDeviceBreathingLightCallback breathingLightCallback) {
        this.breathingLightCallback = breathingLightCallback;
    }

    public void setCameraOperationListener(CRPCameraOperationListener cameraOperationListener) {
        this.cameraOperationListener = cameraOperationListener;
    }

    public void setDominantHandCallback(CRPDeviceDominantHandCallback dominantHandCallback) {
        this.dominantHandCallback = dominantHandCallback;
    }

    public void setFunctionCallback(CRPDeviceFunctionCallback functionCallback) {
        this.functionCallback = functionCallback;
    }

    public void setGoalStepCallback(CRPDeviceGoalStepCallback goalStepCallback) {
        this.goalStepCallback = goalStepCallback;
    }

    /**
     * The heart-rate listener serves commands 0x34 to 0x37, 0x68 and 0x6d, and the MEASUREMENT
     * characteristic.
     */
    public void setHeartRateChangeListener(CRPHeartRateChangeListener heartRateListener) {
        this.heartRateListener = heartRateListener;
    }

    public void setLanguageCallback(CRPDeviceLanguageCallback languageCallback) {
        this.languageCallback = languageCallback;
    }

    public void setMetricSystemCallback(CRPDeviceMetricSystemCallback metricSystemCallback) {
        this.metricSystemCallback = metricSystemCallback;
    }

    public void setOtherMessageCallback(CRPDeviceOtherMessageCallback otherMessageCallback) {
        this.otherMessageCallback = otherMessageCallback;
    }

    public void setPeriodTimeCallback(CRPDevicePeriodTimeCallback periodTimeCallback) {
        this.periodTimeCallback = periodTimeCallback;
    }

    public void setPhoneOperationListener(CRPPhoneOperationListener phoneOperationListener) {
        this.phoneOperationListener = phoneOperationListener;
    }

    public void setQuickViewCallback(CRPDeviceQuickViewCallback quickViewCallback) {
        this.quickViewCallback = quickViewCallback;
    }

    public void setSedentaryReminderCallback(CRPDeviceSedentaryReminderCallback sedentaryReminderCallback) {
        this.sedentaryReminderCallback = sedentaryReminderCallback;
    }

    /**
     * The sleep listener receives both live sleep under 0x32 and past days with offset 3 or more
     * under 0x33.
     */
    public void setSleepChangeListener(CRPSleepChangeListener sleepChangeListener) {
        this.sleepChangeListener = sleepChangeListener;
    }

    /**
     * Affects both framed past-day steps under 0x33 and raw STEP_DATA notifications, since both
     * read this field. FirmwareInfoHandler keeps its own step listener.
     */
    public void setStepChangeListener(CRPStepChangeListener stepChangeListener) {
        this.stepChangeListener = stepChangeListener;
    }

    public void setTimeSystemCallback(CRPDeviceTimeSystemCallback timeSystemCallback) {
        this.timeSystemCallback = timeSystemCallback;
    }

    public void setTimingMeasureCallback(CRPDeviceTimingMeasureHeartRateCallback timingMeasureCallback) {
        this.timingMeasureCallback = timingMeasureCallback;
    }

    public void setVersionCallback(CRPDeviceVersionCallback versionCallback) {
        this.versionCallback = versionCallback;
    }

    public void setWatchFaceLayoutCallback(CRPDeviceWatchFaceLayoutCallback watchFaceLayoutCallback) {
        this.watchFaceLayoutCallback = watchFaceLayoutCallback;
    }

    public void setWatchFacesCallback(CRPDeviceWatchFacesCallback watchFacesCallback) {
        this.watchFacesCallback = watchFacesCallback;
    }

    public void setWeatherChangeListener(CRPWeatherChangeListener weatherChangeListener) {
        this.weatherChangeListener = weatherChangeListener;
    }
}
