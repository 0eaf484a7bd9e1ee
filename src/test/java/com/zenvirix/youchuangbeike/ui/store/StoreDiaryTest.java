/*
 * Covers the work diaries of store "1": the list screen, writing a new diary and editing an old
 * one through the same add screen. The list opened in setUp starts every flow. The add screen's
 * intent tells a new diary from an edit, and after saving, the list is refreshed by passing a
 * result back by hand. The diaries table on the server is checked, or cleared, to see what the
 * screens send and load.
 */
package com.zenvirix.youchuangbeike.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.model.store.StoreDiaryModel;
import com.zenvirix.youchuangbeike.LoggedInTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A store's work diaries (from the staff's store screen): the list, a new one, an edit. */
@RunWith(RobolectricTestRunner.class)
public class StoreDiaryTest extends LoggedInTestBase {

	/**
	 * The diary list of store 1, opened anew before each test.
	 */
	private StoreDiaryListActivity diaries;

	@Before
	public void setUp() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDiaryListActivity.class);
		intent.putExtra("merchant_id", "1");
		// The add and edit screens are reached from this list, so setUp only needs the list.
		diaries = Screens.open(StoreDiaryListActivity.class, intent);
	}

	private ListView rows() {
		return diaries.findViewById(R.id.hh_lv_base);
	}

	private StoreDiaryModel row(int index) {
		return (StoreDiaryModel) rows().getAdapter().getItem(rows().getHeaderViewsCount() + index);
	}

	private int count() {
		// Header and footer views are not diaries, so they are subtracted from the adapter count.
		return rows().getAdapter().getCount() - rows().getHeaderViewsCount() - rows().getFooterViewsCount();
	}

	@Test
	public void aDiaryIsWrittenThenEdited() throws Exception {
		// Store 1 starts with a single diary, written by a known director.
		assertEquals(1, count());
		assertEquals("张晓明", row(0).getDirector_name());

		diaries.findViewById(R.id.hh_ll_top_more).performClick();
		Intent addIntent = Screens.started(diaries, StoreDiaryAddActivity.class);
		// Diary id "0" marks a new diary, in contrast to the is_edit flag that an existing row
		// passes.
		assertEquals("0", addIntent.getStringExtra("diary_id"));
		StoreDiaryAddActivity add = Screens.open(StoreDiaryAddActivity.class, addIntent);
		((EditText) add.findViewById(R.id.et_da_content)).setText("今日办理会员5人。");
		add.findViewById(R.id.tv_da_submit).performClick();
		// The add screen finishes itself once the save succeeds.
		Until.done(add::isFinishing);
		// The returned result makes the list reload and show the new diary.
		shadowOf(diaries).receiveResult(addIntent, Activity.RESULT_OK, null);
		Until.done(() -> count() == 2);
		// The new diary comes first, so the list is newest first and the older one moves to row 1.
		assertEquals("今日办理会员5人。", row(0).getDiary_content());

		// Row 1 is now the original diary, the one with id 1 that is checked on the server at the
		// end.
		rows().performItemClick(null, rows().getHeaderViewsCount() + 1, 0);
		Intent editIntent = Screens.started(diaries, StoreDiaryAddActivity.class);
		assertTrue(editIntent.getBooleanExtra("is_edit", false));
		StoreDiaryAddActivity edit = Screens.open(StoreDiaryAddActivity.class, editIntent);
		// The edit screen fetches the diary from the server, and SUCCESS means that load filled
		// the form.
		assertEquals(HHLoadState.SUCCESS, edit.getLoadViewManager().getLoadState());
		EditText content = edit.findViewById(R.id.et_da_content);
		assertEquals("今日到店会员12人，新办会员3人。", content.getText().toString());
		content.setText("今日到店会员15人。");
		edit.findViewById(R.id.tv_da_submit).performClick();
		Until.done(edit::isFinishing);
		// The edit overwrites the same diary row on the server instead of adding a new one.
		assertEquals("今日到店会员15人。", server.db().where("diaries", "diary_id", "1").get(0).optString("diary_content"));
	}

	@Test
	public void anEmptyDiaryIsNotSentAndAGoneOneIsNotFound() throws Exception {
		diaries.findViewById(R.id.hh_ll_top_more).performClick();
		StoreDiaryAddActivity add = Screens.open(StoreDiaryAddActivity.class, Screens.started(diaries, StoreDiaryAddActivity.class));
		((EditText) add.findViewById(R.id.et_da_content)).setText("   ");
		// Content of spaces counts as empty, so a toast appears and the screen stays open.
		add.findViewById(R.id.tv_da_submit).performClick();
		assertEquals("请输入日志内容", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		// The list still shows its loaded row, but the server no longer has that diary.
		server.db().table("diaries").clear();
		rows().performItemClick(null, rows().getHeaderViewsCount(), 0);
		StoreDiaryAddActivity edit = Screens.open(StoreDiaryAddActivity.class, Screens.started(diaries, StoreDiaryAddActivity.class));
		// The edit screen's load finds nothing, so it reports NODATA instead of an empty form.
		assertEquals(HHLoadState.NODATA, edit.getLoadViewManager().getLoadState());
	}
}
