/*
 * Runs each CRPBleClient job end to end under Robolectric, with a StubWatch advertising at
 * ADDRESS. setUp enables the shadow Bluetooth adapter, starts the watch advertising and creates
 * the client. connect must run before any job: it registers a state listener and polls until the
 * device reports connected. tearDown disconnects, so no link outlives a test. Listeners write into
 * shared lists that each test polls with Until.clocked before asserting.
 */
package com.caltenex.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.CRPBleDevice;
import com.caltenex.ble.conn.bean.CRPAlarmClockInfo;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.caltenex.ble.conn.bean.CRPUserInfo;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.caltenex.ble.conn.listener.CRPSleepChangeListener;
import com.caltenex.ble.conn.listener.CRPStepChangeListener;
import com.caltenex.ble.scan.bean.CRPScanDevice;
import com.caltenex.ble.scan.callback.CRPScanCallback;
import com.zenvirix.stub.watch.StubWatch;
import com.zenvirix.youchuangbeike.Until;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The watch jobs, each through CRPBleClient against the stand-in watch.
 */
@RunWith(RobolectricTestRunner.class)
public class CRPBleClientTest {
    /**
     * A well-formed MAC address. StubWatch advertises under it, and getBleDevice looks it up.
     */
    private static final String ADDRESS = "C1:00:00:00:00:01";

    private StubWatch watch;
    private CRPBleClient client;
    private CRPBleDevice device;
    /**
     * Synchronized because the listeners may be called on a thread other than the test's.
     */
    private final List<Integer> states = Collections.synchronizedList(new ArrayList<Integer>());
    private final List<Object> heard = Collections.synchronizedList(new ArrayList<Object>());

    @Before
    public void setUp() {
        // Marks the shadow default adapter as enabled before the client is created.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        watch = new StubWatch(ADDRESS);
        watch.advertise();
        client = CRPBleClient.create(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Only a connected device is disconnected, and the wait makes sure the link is gone before
        // the next test builds its own.
        if (device != null && device.isConnected()) {
            device.disconnect();
            Until.clocked("disconnected", () -> !device.isConnected());
        }
    }

    private CRPBleConnection connect() throws Exception {
        device = client.getBleDevice(ADDRESS);
        CRPBleConnection connection = device.connect();
        // Registered right after connect, so every state change from then on is kept in order.
        connection.setConnectionStateListener(states::add);
        Until.clocked("connected", () -> device.isConnected());
        return connection;
    }

    /**
     * Shared by the heart-rate tests. Running and once readings are stored as text, 24-hour and
     * movement results as their objects, and onMeasureComplete is ignored.
     */
    private final CRPHeartRateChangeListener heartRateListener = new CRPHeartRateChangeListener() {
        @Override
        public void onMeasuring(int heartRate) {
            heard.add("measuring " + heartRate);
        }

        @Override
        public void onOnceMeasureComplete(int heartRate) {
            heard.add("once " + heartRate);
        }

        @Override
        public void onMeasureComplete(CRPHeartRateInfo heartRateInfo) {
        }

        @Override
        public void on24HourMeasureResult(CRPHeartRateInfo heartRateInfo) {
            heard.add(heartRateInfo);
        }

        @Override
        public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> infos) {
            heard.add(infos);
        }
    };

    /**
     * Records only the current day's steps; past days are ignored.
     */
    private final CRPStepChangeListener stepListener = new CRPStepChangeListener() {
        @Override
        public void onStepChange(CRPStepInfo stepInfo) {
            heard.add(stepInfo);
        }

        @Override
        public void onPastStepChange(int afterDay, CRPStepInfo pastStepInfo) {
        }
    };

    @Test
    public void scanListsTheWatch() throws Exception {
        final List<CRPScanDevice> found = new ArrayList<>();
        final List<List<CRPScanDevice>> completed = new ArrayList<>();
        // scanDevice returns true when the scan starts. Found devices then arrive one by one, and
        // again as a list at completion.
        assertTrue(client.scanDevice(new CRPScanCallback() {
            @Override
            public void onScanning(CRPScanDevice device) {
                found.add(device);
            }

            @Override
            public void onScanComplete(List<CRPScanDevice> scanDeviceList) {
                completed.add(scanDeviceList);
            }
        }, 200));

        Until.clocked("scan complete", () -> !completed.isEmpty());
        assertEquals(1, found.size());
        assertEquals(StubWatch.NAME, found.get(0).getDevice().getName());
        assertEquals(ADDRESS, found.get(0).getDevice().getAddress());
        // The completed list holds the same single device, in the same order, as the per-device
        // calls.
        assertEquals(found, completed.get(0));
    }

    @Test
    public void connectsAndDisconnectsReportingTheState() throws Exception {
        // An invalid address gives null rather than a device.
        assertNull(client.getBleDevice("not an address"));

        connect();
        Until.clocked("state 2", () -> states.contains(2));
        // The first recorded state is 1, and 2 follows once connected. After disconnect, the last
        // one is 0.
        assertEquals(Integer.valueOf(1), states.get(0));

        device.disconnect();
        Until.clocked("state 0", () -> states.contains(0));
        assertFalse(device.isConnected());
        assertEquals(Integer.valueOf(0), states.get(states.size() - 1));
    }

    @Test
    public void readsTheSteps() throws Exception {
        CRPBleConnection connection = connect();
        // Steps are put on the watch before the sync, so the reading has something to report.
        watch.walk(3190);
        connection.setStepChangeListener(stepListener);
        connection.syncStep();

        Until.clocked("steps", () -> !heard.isEmpty());
        CRPStepInfo steps = (CRPStepInfo) heard.get(0);
        assertEquals(3190, steps.getSteps());
        // These values come from the watch's own defaults. With the user info sent in
        // setsTheUserInfo, the same 3190 steps give 2382 and 185.
        assertEquals(2250, steps.getDistance());
        assertEquals(139, steps.getCalories());
    }

    @Test
    public void readsLastNightsSleep() throws Exception {
        CRPBleConnection connection = connect();
        connection.setSleepChangeListener(new CRPSleepChangeListener() {
            @Override
            public void onSleepChange(CRPSleepInfo sleepInfo) {
                heard.add(sleepInfo);
            }

            @Override
            public void onPastSleepChange(int afterDay, CRPSleepInfo pastSleepInfo) {
            }
        });
        connection.syncSleep();

        Until.clocked("sleep", () -> !heard.isEmpty());
        // 450 is the sum of the 340 light and 110 deep minutes that FrameRulesTest reads from a
        // StubWatch.
        assertEquals(450, ((CRPSleepInfo) heard.get(0)).getTotalTime());
    }

    @Test
    public void measuresTheHeartRateOnce() throws Exception {
        CRPBleConnection connection = connect();
        connection.setHeartRateChangeListener(heartRateListener);
        connection.startMeasureOnceHeartRate();

        // One measuring callback and then one once-complete callback, both 72, make up the whole
        // exchange.
        Until.clocked("heart rate", () -> heard.size() == 2);
        assertEquals("measuring 72", heard.get(0));
        assertEquals("once 72", heard.get(1));
    }

    @Test
    public void readsTheDayAndMovementHeartRates() throws Exception {
        CRPBleConnection connection = connect();
        connection.setHeartRateChangeListener(heartRateListener);
        connection.queryTodayHeartRate();
        connection.queryMovementHeartRate();

        Until.clocked("heart rates", () -> heard.size() == 2);
        CRPHeartRateInfo day = (CRPHeartRateInfo) heard.get(1);
        assertEquals(CRPHeartRateInfo.HeartRateType.TODAY_HEART_RATE, day.getHeartRateType());
        Calendar now = Calendar.getInstance();
        // Index of the current five-minute slot. At 10:07, (10*60+7)/5 = 121, so slots 0 to 120
        // must equal the watch rates and 121 to 287 must be 0. 288 slots cover the 24 hours.
        int nowSlot = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) / 5;
        int[] rates = watch.getTodayRates();
        for (int i = 0; i < 288; i++) {
            // Slots from now on are not measured yet.
            assertEquals(i < nowSlot ? rates[i] : 0, (int) day.getMeasureData().get(i));
        }
        // The movement query is answered first: the day takes four round trips.
        @SuppressWarnings("unchecked")
        List<CRPMovementHeartRateInfo> runs = (List<CRPMovementHeartRateInfo>) heard.get(0);
        assertEquals(2800, runs.get(0).getDistance());
        assertEquals(180, runs.get(0).getCalories());
    }

    @Test
    public void measuresTheBloodPressure() throws Exception {
        CRPBleConnection connection = connect();
        connection.setBloodPressureChangeListener((max, min) -> heard.add(max + "/" + min));
        connection.startMeasureBloodPressure();

        Until.clocked("blood pressure", () -> !heard.isEmpty());
        // Maximum comes before minimum, joined with a slash by the listener above.
        assertEquals("118/76", heard.get(0));
    }

    @Test
    public void measuresTheBloodOxygen() throws Exception {
        CRPBleConnection connection = connect();
        connection.setBloodOxygenChangeListener(value -> heard.add(value));
        connection.startMeasureBloodOxygen();

        Until.clocked("blood oxygen", () -> !heard.isEmpty());
        assertEquals(98, heard.get(0));
    }

    @Test
    public void syncsTheTime() throws Exception {
        CRPBleConnection connection = connect();
        connection.syncTime();

        // getClockSeconds stays 0 until the time command has reached the watch.
        Until.clocked("time", () -> watch.getClockSeconds() != 0);
        // The watch shows its clock in its own zone; that reads as the phone's local time.
        SimpleDateFormat watchFace = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        watchFace.setTimeZone(TimeZone.getTimeZone("GMT+" + watch.getClockZone()));
        String shown = watchFace.format(new Date(watch.getClockSeconds() * 1000));
        // Formatting the seconds in the watch's zone gives its displayed wall time. Parsing that
        // in the phone's default zone turns it back into an instant to compare with now.
        long shownLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(shown).getTime();
        assertEquals(8, watch.getClockZone());
        assertTrue(Math.abs(System.currentTimeMillis() - shownLocal) < 60000);
    }

    @Test
    public void setsTheUserInfo() throws Exception {
        CRPBleConnection connection = connect();
        // The first argument, 180, comes back from the watch as its height below.
        connection.sendUserInfo(new CRPUserInfo(180, 75, 35, 1));
        // These are the same 3190 steps as in readsTheSteps, so the changed distance and calories
        // come from the sent user info alone.
        watch.walk(3190);
        connection.setStepChangeListener(stepListener);
        connection.syncStep();

        Until.clocked("steps", () -> !heard.isEmpty());
        assertEquals(180, watch.getHeight());
        // The watch works distance out from the height and calories from the weight.
        assertEquals(2382, ((CRPStepInfo) heard.get(0)).getDistance());
        assertEquals(185, ((CRPStepInfo) heard.get(0)).getCalories());
    }

    @Test
    public void setsAndReadsTheAlarmClock() throws Exception {
        CRPBleConnection connection = connect();
        connection.sendAlarmClock(new CRPAlarmClockInfo(0, 7, 30, 127, true));
        // The query is sent right after the set, and the callback's list is added item by item.
        connection.queryAlarmClock(alarms -> heard.addAll(alarms));

        Until.clocked("alarms", () -> !heard.isEmpty());
        CRPAlarmClockInfo alarm = (CRPAlarmClockInfo) heard.get(0);
        // Exactly one alarm comes back: the one just set, read field by field.
        assertEquals(1, heard.size());
        assertEquals(7, alarm.getHour());
        assertEquals(30, alarm.getMinute());
        assertEquals(127, alarm.getRepeatMode());
    }
}
