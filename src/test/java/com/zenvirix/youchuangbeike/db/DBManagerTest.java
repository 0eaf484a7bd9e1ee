/*
 * Checks DBManager's search history: each keyword and type is kept once, an empty keyword is not
 * stored, and deleting one keyword or a whole type leaves the other types untouched.
 */
package com.zenvirix.youchuangbeike.db;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

	@Test
	public void searchHistoryKeepsOneRowPerKeywordAndTypeAndDeletes() {
		DBManager manager = DBManager.getInstance(RuntimeEnvironment.getApplication());
		manager.addSearchHistory("茶叶", "0");
		manager.addSearchHistory("茶叶", "0");
		// The expected list has no empty entry, so adding an empty keyword must store nothing.
		manager.addSearchHistory("", "0");
		manager.addSearchHistory("手表", "0");
		manager.addSearchHistory("茶叶", "1");
		assertEquals(Arrays.asList("茶叶", "手表"), manager.getSearchHistoryList("0"));
		manager.deleteSingleSearchHistoryByType("茶叶", "0");
		assertEquals(Arrays.asList("手表"), manager.getSearchHistoryList("0"));
		manager.deleteSearchHistoryByType("0");
		assertEquals(0, manager.getSearchHistoryList("0").size());
		assertEquals(Arrays.asList("茶叶"), manager.getSearchHistoryList("1"));
	}
}
