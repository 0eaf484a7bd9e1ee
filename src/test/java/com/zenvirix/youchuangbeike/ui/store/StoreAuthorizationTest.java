/*
 * Drives the store authorization screens for store "2" as a logged-in user. Every test starts from
 * the list that setUp opens. Child screens are reached by clicking a view, taking the intent that
 * the click started and opening it with Screens. Results are handed back by hand through
 * Robolectric's receiveResult, because no result comes back on its own. The tests then check the
 * list rows, the latest toast and the rows in the server's database, often after waiting with
 * Until because requests finish asynchronously.
 */
package com.zenvirix.youchuangbeike.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.model.store.StoreAuthorizationListModel;
import com.zenvirix.youchuangbeike.LoggedInTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A store's authorizations (from the staff's store screen): searching a user and making them a
 * manager, the memo of a manager, taking an authorization back.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreAuthorizationTest extends LoggedInTestBase {

	/**
	 * The list screen under test, opened anew before every test and shared by the helpers below.
	 */
	private StoreAuthorizationListActivity authorizations;

	@Before
	public void setUp() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreAuthorizationListActivity.class);
		// The store id travels as a string extra, and the search screen must receive the same one.
		intent.putExtra("merchant_id", "2");
		authorizations = Screens.open(StoreAuthorizationListActivity.class, intent);
	}

	private ListView rows() {
		return authorizations.findViewById(R.id.hh_lv_base);
	}

	private int count() {
		// The adapter's count includes header and footer views, so both are subtracted; for
		// example, one header and one footer around one row give 3 - 1 - 1 = 1.
		return rows().getAdapter().getCount() - rows().getHeaderViewsCount() - rows().getFooterViewsCount();
	}

	private StoreAuthorizationListModel row(int index) {
		// Positions in the adapter start after the headers, so index 0 is always the first data
		// row.
		return (StoreAuthorizationListModel) rows().getAdapter().getItem(rows().getHeaderViewsCount() + index);
	}

	/** Opens the search from the add button and searches the text with Enter. */
	private StoreSearchUserActivity search(String text) throws Exception {
		// The top "more" area acts as the add button here; Screens.started returns the intent this
		// click launched.
		authorizations.findViewById(R.id.hh_ll_top_more).performClick();
		Intent intent = Screens.started(authorizations, StoreSearchUserActivity.class);
		assertEquals("2", intent.getStringExtra("merchant_id"));
		StoreSearchUserActivity search = Screens.open(StoreSearchUserActivity.class, intent);
		EditText box = search.findViewById(R.id.et_store_manager_search);
		box.setText(text);
		// Only the key-up of Enter is sent, and the tests rely on it alone to start the search;
		// with blank text it must give a toast instead.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		return search;
	}

	@Test
	public void aSearchedUserBecomesAManagerWithAMemo() throws Exception {
		// Store 2 starts with exactly one authorization, whose memo is known, so a second row can
		// only come from this test.
		assertEquals(1, count());
		assertEquals("张店长", row(0).getMemo());

		StoreSearchUserActivity search = search("李");
		ListView users = search.findViewById(R.id.lv_search_user_list);
		// The search result arrives asynchronously, so the list has no adapter until it does.
		Until.done(() -> users.getAdapter() != null);
		// A null view and id 0 are enough here because the item listener is driven by the
		// position, which is offset past any headers.
		users.performItemClick(null, users.getHeaderViewsCount(), 0);
		// Granting goes through a confirmation dialog, and only its sure button sends the request.
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		Until.done(search::isFinishing);
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
		// This return is what makes the list reload, and the new manager then appears as the
		// second row.
		shadowOf(authorizations).receiveResult(search.getIntent(), Activity.RESULT_OK, null);
		Until.done(() -> count() == 2);

		// getView builds a fresh row view for the new manager, which is enough to reach and click
		// its edit icon.
		rows().getAdapter().getView(rows().getHeaderViewsCount() + 1, null, rows()).findViewById(R.id.img_isal_edit).performClick();
		Intent memoIntent = Screens.started(authorizations, StoreMemoDirectorActivity.class);
		StoreMemoDirectorActivity memo = Screens.open(StoreMemoDirectorActivity.class, memoIntent);
		// The memo screen opens filled with the manager's current name.
		assertEquals("李静", Screens.text(memo, R.id.et_smd_name));
		((EditText) memo.findViewById(R.id.et_smd_name)).setText("李店员");
		memo.findViewById(R.id.tv_smd_memo).performClick();
		Until.done(memo::isFinishing);
		assertEquals("备注已保存", ShadowToast.getTextOfLatestToast());
		// The memo screen's own result intent is passed back, and the list updates row 1 straight
		// from it, because the assertion that follows does not wait.
		shadowOf(authorizations).receiveResult(memoIntent, Activity.RESULT_OK, shadowOf(memo).getResultIntent());
		assertEquals("李店员", row(1).getMemo());
		// The memo must also be stored on the server, in the directors row of user 2.
		assertEquals("李店员", server.db().where("directors", "user_id", "2").get(0).optString("memo"));
	}

	@Test
	public void aSearchNeedsWordsAndAManagerIsAddedOnce() throws Exception {
		// A blank keyword still opens the search screen but only shows a toast.
		search(" ");
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

		// This user already manages store 2, so the grant fails on the server side.
		StoreSearchUserActivity search = search("张");
		ListView users = search.findViewById(R.id.lv_search_user_list);
		Until.done(() -> users.getAdapter() != null);
		users.performItemClick(null, users.getHeaderViewsCount(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		Until.done(() -> "该用户已是店铺的管理人员".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the search screen stays open, so another user can be picked.
		assertTrue(!search.isFinishing());
	}

	@Test
	public void aMemoNeedsAName() throws Exception {
		rows().getAdapter().getView(rows().getHeaderViewsCount(), null, rows()).findViewById(R.id.img_isal_edit).performClick();
		StoreMemoDirectorActivity memo = Screens.open(StoreMemoDirectorActivity.class,
				Screens.started(authorizations, StoreMemoDirectorActivity.class));
		((EditText) memo.findViewById(R.id.et_smd_name)).setText("  ");
		// A name of spaces counts as empty and is refused before any request.
		memo.findViewById(R.id.tv_smd_memo).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAuthorizationIsTakenBack() throws Exception {
		// The long-click listener is called directly with the first data position, as a long press
		// on that row would.
		rows().getOnItemLongClickListener().onItemLongClick(rows(), null, rows().getHeaderViewsCount(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		Until.done(() -> "已取消授权".equals(ShadowToast.getTextOfLatestToast()));
		// Store 2 had one authorization, so after taking it back no directors row remains for it.
		assertTrue(server.db().where("directors", "merchant_id", "2").isEmpty());
	}
}
