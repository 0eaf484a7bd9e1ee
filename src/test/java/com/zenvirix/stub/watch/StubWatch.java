/*
 * Stands in for the watch device: the "C1 plus" bracelet that the watch SDK com.caltenex.ble talks
 * to over Bluetooth LE, which a test host can't have.
 *
 * It lives in src/test/java, not stubs/, because it runs on Robolectric's Bluetooth shadows, which
 * are test scope and so out of stubs/' reach. It advertises (ShadowBluetoothLeScanner.addScanResult),
 * takes the phone's connection (ShadowBluetoothDevice's gatt interceptor, then
 * ShadowBluetoothGatt.notifyConnection), exposes its GATT table (addDiscoverableService), reads the
 * frames the phone writes to its command characteristic (getLatestWrittenBytes, behind the phone's
 * callback taken with getGattCallback) and answers each with frames notified in 20-byte pieces, as a
 * radio would, on its own thread. Every answer is computed from what it holds: steps (with distance
 * and calories from the user's height and weight), last night's sleep, heart rates every 5 minutes,
 * workouts, blood pressure, blood oxygen, battery, firmware version, alarms and its clock.
 */
package com.zenvirix.stub.watch;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Must be built before the phone connects, because the constructor sets the connection interceptor
 * on the adapter's device object; advertise must be called before the phone scans. On each
 * connection accept keeps the phone's callback and puts Relay in its place. Relay copies writes to
 * the command characteristic and posts them to the radio thread, where receive gathers them into a
 * frame, answer computes the reply frames and receive notifies them back in pieces through the
 * phone's callback. walk and the phone's commands change the held values, and refreshValues keeps
 * the readable characteristics in step with them.
 */
public class StubWatch {
    /**
     * Used both as the name given to the adapter's device object and as the local name in the
     * advertisement.
     */
    public static final String NAME = "C1 plus";

    // The device's GATT table.
    static final UUID MAIN_SERVICE = uuid16(0xFEE7);
    /**
     * All of these are 16-bit short forms placed in the Bluetooth base UUID by uuid16. Writes to
     * COMMAND are turned into answers, which go out on RESPONSE. STEP holds the 9-byte step value,
     * and CLIENT_CONFIG is the descriptor that every notifying characteristic gets.
     */
    static final UUID STEP = uuid16(0xFEA1);
    static final UUID MEASURE = uuid16(0xFEA2);
    static final UUID COMMAND = uuid16(0xFEE2);
    static final UUID RESPONSE = uuid16(0xFEE3);
    static final UUID UPGRADE = uuid16(0xFEE5);
    static final UUID TRANSFER = uuid16(0xFEE6);
    static final UUID BATTERY_SERVICE = uuid16(0x180F);
    static final UUID BATTERY_LEVEL = uuid16(0x2A19);
    static final UUID INFO_SERVICE = uuid16(0x180A);
    static final UUID FIRMWARE_REVISION = uuid16(0x2A26);
    static final UUID MANUFACTURER_NAME = uuid16(0x2A29);
    static final UUID CLIENT_CONFIG = uuid16(0x2902);

    /**
     * Bytes per notification. A 78-byte frame, such as a heart-rate packet (5 header bytes plus
     * 73), goes out as pieces of 20, 20, 20 and 18.
     */
    private static final int PIECE = 20;
    /**
     * A day's 288 five-minute slots split over four packets gives 72 slots each.
     */
    private static final int SLOTS_PER_PACKET = 72;

    private final String address;
    private final BluetoothDevice device;
    /**
     * Runs on its own HandlerThread, so the connection report and every answer reach the phone
     * from that thread, after the call that caused them has returned.
     */
    private final Handler radio;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final BluetoothGattCharacteristic stepChar;
    private final BluetoothGattCharacteristic measureChar;
    private final BluetoothGattCharacteristic responseChar;
    private final BluetoothGattCharacteristic batteryChar;
    private final BluetoothGattCharacteristic firmwareChar;
    private final BluetoothGattCharacteristic manufacturerChar;

    /**
     * Both are set by accept on each connection: the phone's gatt and the app's own callback,
     * which Relay forwards to and receive notifies through.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    /**
     * Bytes of the command frame being gathered; incomingLength is the total taken from byte 3 of
     * its first piece. The buffer is emptied after each whole frame, on each connection and on
     * disconnect.
     */
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private int incomingLength;

    // What it holds.
    private int steps;
    private int height = 170;
    private int weight = 60;
    private int age = 30;
    private int gender = 0;
    private int battery = 86;
    private String firmware = "C1P-1.2.6";
    private int heartRate = 72;
    /**
     * One heart rate per 5-minute slot of the day: 24 × 60 / 5 = 288.
     */
    private final int[] todayRates = new int[288];
    private final int[] yesterdayRates = new int[288];
    private int systolic = 118;
    private int diastolic = 76;
    private int bloodOxygen = 98;
    /** state (0 awake, 1 light, 2 deep), hour, minute: each state lasts until the next entry */
    private final List<int[]> sleep = new ArrayList<>();
    /** start and end (seconds), type, steps, distance (m), calories */
    private final List<long[]> workouts = new ArrayList<>();
    /**
     * Keyed by alarm id, so setting an id again replaces its alarm, and the list goes out in
     * ascending id order.
     */
    private final TreeMap<Integer, byte[]> alarms = new TreeMap<>();
    private long clockSeconds;
    private int clockZone;

    /**
     * The thread is started before the Handler takes its looper, and the characteristics exist
     * before refreshValues fills them. The interceptor is set last, once everything accept hands
     * out is ready.
     */
    public StubWatch(String address) {
        this.address = address;
        HandlerThread thread = new HandlerThread("stub-watch");
        thread.start();
        radio = new Handler(thread.getLooper());

        stepChar = characteristic(STEP, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        measureChar = characteristic(MEASURE, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        responseChar = characteristic(RESPONSE, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BluetoothGattService main = new BluetoothGattService(MAIN_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        main.addCharacteristic(stepChar);
        main.addCharacteristic(measureChar);
        main.addCharacteristic(responseChar);
        // The command characteristic is kept in no field; Relay recognises its writes by UUID.
        main.addCharacteristic(characteristic(COMMAND, BluetoothGattCharacteristic.PROPERTY_WRITE));
        main.addCharacteristic(characteristic(UPGRADE, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        main.addCharacteristic(characteristic(TRANSFER, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        batteryChar = characteristic(BATTERY_LEVEL, BluetoothGattCharacteristic.PROPERTY_READ);
        BluetoothGattService batteryService = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        batteryService.addCharacteristic(batteryChar);
        firmwareChar = characteristic(FIRMWARE_REVISION, BluetoothGattCharacteristic.PROPERTY_READ);
        manufacturerChar = characteristic(MANUFACTURER_NAME, BluetoothGattCharacteristic.PROPERTY_READ);
        BluetoothGattService info = new BluetoothGattService(INFO_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        info.addCharacteristic(firmwareChar);
        info.addCharacteristic(manufacturerChar);
        services.add(main);
        services.add(batteryService);
        services.add(info);

        // Last night, and a morning run today.
        sleep.add(new int[]{1, 23, 0});
        // Read together with the entry above: light from 23:00, deep from 23:40, light from 1:30,
        // awake from 6:30.
        sleep.add(new int[]{2, 23, 40});
        sleep.add(new int[]{1, 1, 30});
        sleep.add(new int[]{0, 6, 30});
        // Starts at 7:00 today in the default time zone, in seconds, and lasts 30 minutes. It has
        // type 1, 3600 steps, 2800 m and 180 calories, in the order of the field's note.
        long run = todayAt(7, 0) / 1000;
        workouts.add(new long[]{run, run + 30 * 60, 1, 3600, 2800, 180});
        // Today cycles through 60 to 89 (60 + i % 30) and yesterday through 62 to 86 (62 + i %
        // 25).
        for (int i = 0; i < todayRates.length; i++) {
            todayRates[i] = 60 + i % 30;
            yesterdayRates[i] = 62 + i % 25;
        }
        // Fills every readable characteristic before the phone can connect and read one.
        refreshValues();

        // The phone's adapter hands out one device object per address: that is the one it connects.
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Puts this watch among the results the phone's next LE scan finds. */
    public void advertise() {
        // A single advertising structure: a length byte counting the type byte and the name, then
        // the type and the name. A 7-byte name gives length 8 and a 9-byte record.
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        byte[] advert = new byte[name.length + 2];
        advert[0] = (byte) (name.length + 1);
        advert[1] = 0x09; // complete local name
        System.arraycopy(name, 0, advert, 2, name.length);
        // A signal strength of -58 and a timestamp of now on the elapsed-realtime clock.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advert), -58,
                SystemClock.elapsedRealtimeNanos());
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(result);
    }

    public String getAddress() {
        return address;
    }

    /**
     * Only updates the step characteristic's value and notifies nothing, so the phone sees the new
     * count on its next read.
     */
    public void walk(int moreSteps) {
        steps += moreSteps;
        refreshValues();
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Returns a copy, so a test cannot change what the watch holds.
     */
    public int[] getTodayRates() {
        return todayRates.clone();
    }

    public int[] getYesterdayRates() {
        return yesterdayRates.clone();
    }

    public int getHeartRate() {
        return heartRate;
    }

    /** The clock set by the phone, in seconds, and its zone (hours east of GMT). */
    public long getClockSeconds() {
        return clockSeconds;
    }

    public int getClockZone() {
        return clockZone;
    }

    /** Today's 9 step bytes as the step characteristic holds them. */
    public byte[] getStepData() {
        // A copy of the current value: steps, calories and distance, three big-endian bytes each.
        return stepChar.getValue().clone();
    }

    private static UUID uuid16(int shortUuid) {
        // Places the short UUID in the Bluetooth base UUID; 0x2A19 gives
        // 00002a19-0000-1000-8000-00805f9b34fb.
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        // Every characteristic gets read and write permission. A notifying one also gets the
        // client configuration descriptor, which the phone writes to switch its notifications on.
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return characteristic;
    }

    private static long todayAt(int hour, int minute) {
        // Uses the default time zone, keeps today's date and sets the time to hour:minute:00.000;
        // the result is in epoch milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Distance from the stride (41.5% of the height), calories from weight and distance. */
    private void refreshValues() {
        // Worked through: 10,000 steps at 170 cm give 10000 × 170 × 415 / 100000 = 7055 m, and at
        // 60 kg give 60 × 7055 × 1036 / 1000000 = 438 calories. The long arithmetic matters
        // because the int product passes its limit from about 31,000 steps.
        int distance = (int) ((long) steps * height * 415 / 100000);
        int calories = (int) ((long) weight * distance * 1036 / 1000000);
        byte[] value = new byte[9];
        // Each value takes 3 bytes, so a count above 16,777,215 loses its higher bits.
        putBigEndian(value, 0, steps, 3);
        putBigEndian(value, 3, calories, 3);
        putBigEndian(value, 6, distance, 3);
        stepChar.setValue(value);
        batteryChar.setValue(new byte[]{(byte) battery});
        firmwareChar.setValue(firmware.getBytes(StandardCharsets.US_ASCII));
        manufacturerChar.setValue("Caltenex DFU1".getBytes(StandardCharsets.US_ASCII));
    }

    private static void putBigEndian(byte[] target, int offset, long value, int length) {
        // Writes the most significant byte first and keeps only the low length bytes; 7055 in 3
        // bytes is 00 1B 8F.
        for (int i = 0; i < length; i++) {
            target[offset + i] = (byte) (value >> (8 * (length - 1 - i)));
        }
    }

    private void accept(BluetoothGatt newGatt) {
        // Runs when the phone connects to this device. The services are made discoverable and
        // notifications allowed before the callback swap, and the buffer is emptied of any earlier
        // connection's bytes. The connection is then reported 20 ms later from the radio thread,
        // not inside the connect call.
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
        }
        shadow.allowCharacteristicNotification(responseChar);
        shadow.allowCharacteristicNotification(stepChar);
        shadow.allowCharacteristicNotification(measureChar);
        gatt = newGatt;
        // The app's own callback must be taken before Relay replaces it, or there would be nothing
        // to forward to.
        phone = shadow.getGattCallback();
        incoming.reset();
        shadow.setGattCallback(new Relay(shadow));
        radio.postDelayed(() -> shadow.notifyConnection(address), 20);
    }

    /** Frame as the watch sends it: 0xFE 0xEA, version, total length, command, payload. */
    public static byte[] frame(int command, byte[] payload) {
        // Byte 3 holds the total length including the 5 header bytes, so a frame must stay within
        // 255 bytes; a 2-byte payload gives length 7.
        byte[] frame = new byte[5 + payload.length];
        frame[0] = (byte) 0xFE;
        frame[1] = (byte) 0xEA;
        frame[2] = 0x10;
        frame[3] = (byte) frame.length;
        frame[4] = (byte) command;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        return frame;
    }

    /** The notifications one frame goes out in. */
    public static List<byte[]> pieces(byte[] frame) {
        List<byte[]> pieces = new ArrayList<>();
        // Every piece is 20 bytes except a shorter last one.
        for (int start = 0; start < frame.length; start += PIECE) {
            pieces.add(Arrays.copyOfRange(frame, start, Math.min(frame.length, start + PIECE)));
        }
        return pieces;
    }

    /** Takes one whole command frame from the phone and returns the frames it answers with. */
    public synchronized List<byte[]> answer(byte[] request) {
        // Synchronized on the watch, so a test calling it directly and the radio thread do not
        // interleave over the held state. The request must hold at least the 5 header bytes.
        // Commands that only store something, and unknown ones, answer with an empty list.
        List<byte[]> answers = new ArrayList<>();
        int command = request[4] & 0xFF;
        byte[] p = Arrays.copyOfRange(request, 5, request.length);
        switch (command) {
            case 0x11: // set an alarm: id, enable, mode, hour, minute, date (2), repeat
                // The whole payload, id included, is kept and later returned as it came.
                alarms.put(p[0] & 0xFF, p);
                break;
            case 0x12: // user info: height, weight, age, gender
                height = p[0] & 0xFF;
                weight = p[1] & 0xFF;
                age = p[2] & 0xFF;
                gender = p[3] & 0xFF;
                // Distance and calories are recomputed for the new height and weight.
                refreshValues();
                break;
            case 0x21: // alarms, 8 bytes each
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                // Concatenated in ascending id order; with no alarms the frame has an empty
                // payload.
                for (byte[] alarm : alarms.values()) {
                    all.write(alarm, 0, alarm.length);
                }
                answers.add(frame(0x21, all.toByteArray()));
                break;
            case 0x31: // time: 4 bytes of seconds, low byte first, then the zone
                // Low byte first: bytes 00 E1 F5 05 give 0x05F5E100, which is 100,000,000 seconds.
                // The zone byte stays signed, so zones west of GMT come out negative.
                clockSeconds = (p[0] & 0xFFL) | (p[1] & 0xFFL) << 8 | (p[2] & 0xFFL) << 16 | (p[3] & 0xFFL) << 24;
                clockZone = p[4];
                break;
            case 0x32: // last night: state, hour, minute for each change
                // Three bytes per entry, in list order, so the four entries give a 12-byte
                // payload.
                byte[] night = new byte[sleep.size() * 3];
                for (int i = 0; i < sleep.size(); i++) {
                    for (int j = 0; j < 3; j++) {
                        night[i * 3 + j] = (byte) sleep.get(i)[j];
                    }
                }
                answers.add(frame(0x32, night));
                break;
            case 0x35: // 5-minute heart rates: packets 0-3 today, 4-7 yesterday, 72 slots each
                // The index byte picks the day (below 4 means today) and, modulo 4, the window.
                // Packet 5 carries yesterday's slots 72 to 143, behind the index byte itself. Each
                // rate is cut to one byte.
                int index = p[0];
                int[] rates = index < 4 ? todayRates : yesterdayRates;
                byte[] packet = new byte[1 + SLOTS_PER_PACKET];
                packet[0] = (byte) index;
                for (int i = 0; i < SLOTS_PER_PACKET; i++) {
                    packet[1 + i] = (byte) rates[(index % 4) * SLOTS_PER_PACKET + i];
                }
                answers.add(frame(0x35, packet));
                break;
            case 0x37: // the last three workouts, 24 bytes each, zero where there is none
                // Each 24-byte record holds start and end as 4-byte seconds, the duration as 2
                // bytes, byte 10 left zero, the type in byte 11, then steps, distance and
                // calories. Only the first three workouts of the list are sent.
                byte[] records = new byte[72];
                for (int i = 0; i < workouts.size() && i < 3; i++) {
                    long[] w = workouts.get(i);
                    int at = i * 24;
                    putBigEndian(records, at, w[0], 4);
                    putBigEndian(records, at + 4, w[1], 4);
                    // End minus start, so 1800 for the morning run.
                    putBigEndian(records, at + 8, w[1] - w[0], 2);
                    records[at + 11] = (byte) w[2];
                    putBigEndian(records, at + 12, w[3], 4);
                    putBigEndian(records, at + 16, w[4], 4);
                    putBigEndian(records, at + 20, w[5], 2);
                }
                answers.add(frame(0x37, records));
                break;
            case 0x69: // blood pressure
                answers.add(frame(0x69, new byte[]{(byte) systolic, (byte) diastolic}));
                break;
            case 0x6B: // blood oxygen
                answers.add(frame(0x6B, new byte[]{(byte) bloodOxygen}));
                break;
            case 0x6D: // one heart-rate measurement: measuring, then the result, kept in today's slot
                Calendar now = Calendar.getInstance();
                // The slot is the current local time in minutes divided by 5; at 14:37 it is (14 ×
                // 60 + 37) / 5 = 175.
                todayRates[(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) / 5] = heartRate;
                // Two answers carry the same rate: a 0x68 frame first, then the 0x6D result.
                answers.add(frame(0x68, new byte[]{(byte) heartRate}));
                answers.add(frame(0x6D, new byte[]{(byte) heartRate}));
                break;
            default:
                break;
        }
        return answers;
    }

    /** A piece written to the command characteristic: frames are joined by the length in byte 3. */
    private void receive(byte[] piece) {
        // A new frame must begin with the FE EA header and carry at least the 5 header bytes; any
        // other first piece is dropped. Later pieces are appended unchecked until the buffer
        // reaches the length, and everything gathered, even bytes past that length, goes to
        // answer.
        if (incoming.size() == 0) {
            if (piece.length < 5 || piece[0] != (byte) 0xFE || piece[1] != (byte) 0xEA) {
                return;
            }
            incomingLength = piece[3] & 0xFF;
        }
        incoming.write(piece, 0, piece.length);
        if (incoming.size() >= incomingLength) {
            byte[] request = incoming.toByteArray();
            incoming.reset();
            for (byte[] answer : answer(request)) {
                for (byte[] part : pieces(answer)) {
                    // The value is set before each notification so that a read of the response
                    // characteristic gives the last piece sent; all pieces go out in order on the
                    // radio thread.
                    responseChar.setValue(part);
                    phone.onCharacteristicChanged(gatt, responseChar, part);
                }
            }
        }
    }

    /** Sits between the phone's gatt and its callback to see what the phone writes. */
    private class Relay extends BluetoothGattCallback {
        /**
         * Methods not overridden here fall back to BluetoothGattCallback's empty defaults and
         * never reach the phone. Answers still reach it because receive calls the phone's callback
         * directly.
         */
        private final ShadowBluetoothGatt shadow;

        Relay(ShadowBluetoothGatt shadow) {
            this.shadow = shadow;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A half-gathered frame is dropped; posting the reset keeps it behind pieces
                // already queued.
                radio.post(incoming::reset);
            }
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic,
                                         byte[] value, int status) {
            phone.onCharacteristicRead(g, characteristic, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (COMMAND.equals(characteristic.getUuid())) {
                // Copied at once, because receive runs later on the radio thread and must see this
                // write's bytes.
                byte[] piece = shadow.getLatestWrittenBytes().clone();
                radio.post(() -> receive(piece));
            }
            // The phone gets its write callback as usual, after the piece has been queued.
            phone.onCharacteristicWrite(g, characteristic, status);
        }
    }
}
