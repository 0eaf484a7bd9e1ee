/*
 * Feeds the frame dispatcher and parsers directly, without a Bluetooth connection. ask passes a
 * request to a StubWatch and splits each answering frame into notification-sized pieces. It hands
 * them one at a time to receive, which wraps each in a RESPONSE characteristic for
 * DeviceNotifyDispatcher. Listeners set on the dispatcher record what it decodes into heard, so
 * the tests assert on what came out and in what order.
 */
package com.caltenex.ble.conn.gatt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattCharacteristic;

import com.caltenex.ble.conn.bean.CRPAlarmClockInfo;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.caltenex.ble.conn.command.AlarmClockCodec;
import com.caltenex.ble.conn.command.CommandFrame;
import com.caltenex.ble.conn.command.HeartRateCommand;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.caltenex.ble.conn.listener.CRPSleepChangeListener;
import com.caltenex.ble.conn.listener.CRPStepChangeListener;
import com.caltenex.ble.conn.parser.StepParser;
import com.caltenex.ble.util.GattUuids;
import com.zenvirix.stub.watch.StubWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The frame rules the watch jobs rest on, fed with what the stand-in watch sends.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameRulesTest {
    /**
     * Never connected; it only builds answers to the requests given to ask.
     */
    private final StubWatch watch = new StubWatch("C1:00:00:00:00:0F");
    private final DeviceNotifyDispatcher dispatcher = new DeviceNotifyDispatcher();
    /**
     * Not synchronized, since everything here runs on the test thread.
     */
    private final List<Object> heard = new ArrayList<>();

    private void receive(byte[] piece) {
        // A notify characteristic on the RESPONSE UUID, as a real notification would carry.
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(GattUuids.RESPONSE,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        characteristic.setValue(piece);
        dispatcher.handleCharacteristic(characteristic);
    }

    /** Sends the request to the watch and hands its answers to the dispatcher, piece by piece. */
    private void ask(byte[] request) {
        // One request can yield several frames, and each frame several pieces, all delivered in
        // order.
        for (byte[] frame : watch.answer(request)) {
            for (byte[] piece : StubWatch.pieces(frame)) {
                receive(piece);
            }
        }
    }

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

    @Test
    public void frameSplitOverNotificationsIsJoinedAgain() {
        dispatcher.setHeartRateChangeListener(heartRateListener);
        byte[] first = watch.answer(HeartRateCommand.buildDayHeartRateCommand((byte) 4)).get(0);
        // 78 bytes need four pieces, so the dispatcher must keep a partial frame across
        // notifications.
        assertEquals(78, first.length);
        assertEquals(4, StubWatch.pieces(first).size());

        // Yesterday comes in packets 4 to 7; the parser asks for each next one itself.
        for (int index = 4; index <= 7; index++) {
            ask(HeartRateCommand.buildDayHeartRateCommand((byte) index));
        }

        // The four packets give one result, sent only after the last of them.
        assertEquals(1, heard.size());
        CRPHeartRateInfo info = (CRPHeartRateInfo) heard.get(0);
        assertEquals(CRPHeartRateInfo.HeartRateType.YESTERDAY_HEART_RATE, info.getHeartRateType());
        int[] rates = watch.getYesterdayRates();
        // Each of the 288 five-minute slots is matched against the watch's yesterday rates.
        assertEquals(288, info.getMeasureData().size());
        for (int i = 0; i < rates.length; i++) {
            assertEquals(rates[i], (int) info.getMeasureData().get(i));
        }
    }

    @Test
    public void pieceWithoutHeaderIsDropped() {
        dispatcher.setBloodOxygenChangeListener(value -> heard.add(value));
        // Six bytes with no frame header.
        byte[] noHeader = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06};

        receive(noHeader);
        // A real frame between the two stray pieces, answered with one reading of 98.
        ask(CommandFrame.build(0x6B, new byte[]{0}));
        receive(noHeader);

        // One reading: the stray piece neither opens a frame nor repeats the last one.
        assertEquals(Arrays.asList((Object) 98), heard);
    }

    @Test
    public void parsersReadTheWatchFrames() {
        dispatcher.setHeartRateChangeListener(heartRateListener);
        dispatcher.setSleepChangeListener(new CRPSleepChangeListener() {
            @Override
            public void onSleepChange(CRPSleepInfo sleepInfo) {
                heard.add(sleepInfo);
            }

            @Override
            public void onPastSleepChange(int afterDay, CRPSleepInfo pastSleepInfo) {
            }
        });
        dispatcher.setBloodPressureChangeListener((max, min) -> heard.add(max + "/" + min));
        dispatcher.setAlarmClockCallback(alarms -> heard.add(alarms));

        // A request with no payload, whose answer is the sleep record checked below.
        ask(CommandFrame.build(0x32, null));
        CRPSleepInfo sleep = (CRPSleepInfo) heard.get(0);
        // 23:00 light, 23:40 deep, 01:30 light, 06:30 awake: the segment over midnight counts 110.
        assertEquals(340, sleep.getLightTime());
        assertEquals(110, sleep.getRestfulTime());
        assertEquals(450, sleep.getTotalTime());
        // The second detail runs across midnight, so its end time is earlier than its start.
        assertEquals(3, sleep.getDetails().size());
        assertEquals("23:40", sleep.getDetails().get(1).getStartTime());
        assertEquals("01:30", sleep.getDetails().get(1).getEndTime());

        ask(HeartRateCommand.buildMeasureOnceCommand());
        // The sleep entry is at index 0, so the two heart-rate entries sit at 1 and 2.
        assertEquals(Arrays.asList("measuring 72", "once 72"), heard.subList(1, 3));

        ask(HeartRateCommand.buildMovementHeartRateCommand());
        @SuppressWarnings("unchecked")
        List<CRPMovementHeartRateInfo> runs = (List<CRPMovementHeartRateInfo>) heard.get(3);
        assertEquals(3, runs.size());
        assertEquals(30, runs.get(0).getValidTime());
        assertEquals(3600, runs.get(0).getSteps());
        // Start and end are in milliseconds, 30 minutes apart to match the valid time of 30.
        assertEquals(30 * 60 * 1000L, runs.get(0).getEndTime() - runs.get(0).getStartTime());
        // Empty records (shorter than a minute) come back as null.
        assertNull(runs.get(1));
        // The list keeps its length of 3, with nulls in place, so callers must check each entry.
        assertNull(runs.get(2));

        ask(CommandFrame.build(0x69, new byte[]{0}));
        assertEquals("118/76", heard.get(4));

        // A disabled alarm with repeat mode 0, set second.
        CRPAlarmClockInfo once = new CRPAlarmClockInfo(1, 6, 45, 0, false);
        ask(AlarmClockCodec.encodeAlarmClock(new CRPAlarmClockInfo(0, 7, 30, 127, true)));
        ask(AlarmClockCodec.encodeAlarmClock(once));
        // Both set alarms come back in the order they were sent, as one list at index 5.
        ask(AlarmClockCodec.encodeQuery());
        @SuppressWarnings("unchecked")
        List<CRPAlarmClockInfo> alarms = (List<CRPAlarmClockInfo>) heard.get(5);
        assertEquals(2, alarms.size());
        assertEquals(127, alarms.get(0).getRepeatMode());
        assertTrue(alarms.get(0).isEnable());
        assertEquals(45, alarms.get(1).getMinute());
        assertFalse(alarms.get(1).isEnable());
        // A one-off alarm gets today's date back.
        assertTrue(alarms.get(1).getDate() != null);
    }

    @Test
    public void stepDataReadsAsAllZeroUntilEveryValueIsThere() {
        // Used on its own, without the dispatcher, to check how it reads raw step values.
        StepParser parser = new StepParser();
        List<CRPStepInfo> steps = new ArrayList<>();
        CRPStepChangeListener listener = new CRPStepChangeListener() {
            @Override
            public void onStepChange(CRPStepInfo stepInfo) {
                steps.add(stepInfo);
            }

            @Override
            public void onPastStepChange(int afterDay, CRPStepInfo pastStepInfo) {
            }
        };

        // Two steps make no whole calorie, so all three read as zero.
        watch.walk(2);
        // getStepData gives the watch's raw value for the two steps taken.
        parser.notifyStepChange(watch.getStepData(), listener);
        parser.notifyStepChange(new byte[8], listener);

        assertEquals(0, steps.get(0).getSteps());
        assertEquals(0, steps.get(0).getDistance());
        // A value of the wrong length gives null.
        assertNull(steps.get(1));
    }

	@Test
	public void aNotificationLongerThanItsFrameStillCarriesIt() {
		dispatcher.setBloodOxygenChangeListener(value -> heard.add(value));
		// one 6-byte frame in a 20-byte notification
		receive(Arrays.copyOf(StubWatch.frame(0x6B, new byte[]{98}), 20));

		// Arrays.copyOf pads the frame with zero bytes up to 20. Exactly one reading shows that
		// the trailing zeros did not form a second frame.
		assertEquals(Arrays.asList((Object) 98), heard);
	}
}
