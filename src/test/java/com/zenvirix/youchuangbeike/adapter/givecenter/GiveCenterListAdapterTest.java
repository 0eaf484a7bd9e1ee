package com.zenvirix.youchuangbeike.adapter.givecenter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The give center's countdown text: only the largest units left are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class GiveCenterListAdapterTest {

	@Test
	public void theCountdownShowsTheLargestUnitsLeft() {
		GiveCenterListAdapter adapter = new GiveCenterListAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
		assertEquals("1小时2分5秒", adapter.formatDateTime(3725));
		assertEquals("1天", adapter.formatDateTime(90000));
		assertEquals("2分0秒", adapter.formatDateTime(120));
		assertEquals("59秒", adapter.formatDateTime(59));
		assertEquals("", adapter.formatDateTime(0));
	}
}
