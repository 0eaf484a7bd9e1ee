/*
 * Drives the shop screens under Robolectric, opening each activity with Screens.open and checking
 * its views once the condition given to Until.clocked holds. The goods names in a list are read
 * back by rendering every adapter row and walking its view tree. The checks therefore depend on
 * the order in which the adapter returns rows, not on what is scrolled into view. The popup
 * adapter test builds its rows directly, with no activity.
 */
package com.zenvirix.youchuangbeike.moduleshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.youchuangbeike.LoggedInTestBase;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.adapter.PopupWindowAdapter;
import com.zenvirix.youchuangbeike.base.BaseKeyWordsSearchActivity;
import com.zenvirix.youchuangbeike.db.DBManager;
import com.zenvirix.youchuangbeike.moduleshops.model.ShopsGoodsListClassListModel;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsGoodsClassActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsGoodsListActivity;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.util.Arrays;

/**
 * Goods classes, a class's goods list with its sort and class filter, and the keyword search with its
 * history.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopsGoodsBrowseTest extends LoggedInTestBase {

	/**
	 * The right-hand panel first shows the title 智能穿戴. Clicking position 1 of the first-level list
	 * must replace it with 茶饮. Clicking the first cell of the third-level grid (child 1 of the
	 * panel, after the title at child 0) must start the goods list with class_id 211 and
	 * goods_type 1.
	 */
	@Test
	public void classesOpenTheGoodsListOfAThirdLevelClass() throws Exception {
		final ShopsGoodsClassActivity activity = Screens.open(ShopsGoodsClassActivity.class, new Intent());
		Until.clocked(() -> activity.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		LinearLayout right = (LinearLayout) activity.findViewById(R.id.ll_goods_class);
		assertEquals("智能穿戴", ((TextView) right.getChildAt(0)).getText().toString());
		// another first-level class is fetched and drawn
		ListView first = (ListView) activity.findViewById(R.id.lv_goods_class);
		first.performItemClick(null, 1, 0);
		Until.clocked(() -> "茶饮".equals(((TextView) right.getChildAt(0)).getText().toString()));
		GridView third = (GridView) right.getChildAt(1);
		third.performItemClick(null, 0, 0);
		// The started intent is read rather than a new screen, because Robolectric records a
		// started activity without launching it.
		Intent intent = next(activity);
		assertEquals(ShopsGoodsListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("211", intent.getStringExtra("class_id"));
		assertEquals("1", intent.getStringExtra("goods_type"));
	}

	/** The shop module of the home page: goods_type 2, all classes; sorted by price, then one class, then a class with no goods. */
	@Test
	public void goodsListSortsByPriceAndFiltersByClass() throws Exception {
		Intent intent = new Intent().putExtra("order_source", "2").putExtra("goods_type", "2").putExtra("class_id", "0");
		final ShopsGoodsListActivity activity = Screens.open(ShopsGoodsListActivity.class, intent);
		Until.clocked(() -> activity.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		// Two clicks on the price header must reverse the order. With the two goods in the
		// fixture, the list reads 高山绿茶 250g then 运动手环 after the first click, and the reverse after
		// the second.
		activity.findViewById(R.id.ll_goods_list_price).performClick();
		Until.clocked(() -> Arrays.asList("高山绿茶 250g", "运动手环").equals(names(activity)));
		activity.findViewById(R.id.ll_goods_list_price).performClick();
		Until.clocked(() -> Arrays.asList("运动手环", "高山绿茶 250g").equals(names(activity)));

		activity.findViewById(R.id.tv_goods_list_classify).performClick();
		// The class picker is a PopupWindow, outside the activity's view tree, so its list is
		// reached through the latest popup Robolectric recorded for the application.
		ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_goods_class_w);
		// Row 0 is 全部, so the class rows start at position 1. Position 3 below must pick 茶叶, and
		// position 1 picks 智能手表.
		assertEquals("全部", ((TextView) classes.getAdapter().getView(0, null, classes).findViewById(R.id.tv_pop_win)).getText());
		classes.performItemClick(null, 3, 0);
		Until.clocked(() -> Arrays.asList("高山绿茶 250g").equals(names(activity)));
		assertEquals("茶叶", Screens.text(activity, R.id.tv_goods_list_classify));
		// 智能手表 has no goods of this type: the server answers 101 and the old goods go
		activity.findViewById(R.id.tv_goods_list_classify).performClick();
		// The classes reference from the first opening is used again here, so this click goes to
		// that same list.
		classes.performItemClick(null, 1, 0);
		// The 101 answer must end in the NODATA state, not in a list still holding the earlier
		// goods.
		Until.clocked(() -> activity.getLoadViewManager().getLoadState() == HHLoadState.NODATA);
	}

	@Test
	public void aRecycledPopupRowShowsTheIconOfItsNewPosition() {
		PopupWindowAdapter adapter = new PopupWindowAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(new ShopsGoodsListClassListModel(), new ShopsGoodsListClassListModel()),
				new int[] { R.drawable.has_been_sent, R.drawable.unsent });
		// Row 0's view is passed back as convertView for position 1. The reused view must
		// therefore swap its icon to the one at index 1 (unsent) and not keep has_been_sent.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		Drawable icon = ((TextView) row.findViewById(R.id.tv_pop_win)).getCompoundDrawables()[0];
		assertEquals(R.drawable.unsent, shadowOf(icon).getCreatedFromResId());
	}

	@Test
	public void searchKeepsItsHistoryInTheDatabase() throws Exception {
		// The type 1 value also keys the history: the same string is passed to addSearchHistory
		// and getSearchHistoryList below.
		Intent intent = new Intent().putExtra("type", "1");
		BaseKeyWordsSearchActivity search = Screens.open(BaseKeyWordsSearchActivity.class, intent);
		// With the box empty, a search must show the bkws_hint_key text as a toast.
		search.findViewById(R.id.img_key_search).performClick();
		Until.toast(string(R.string.bkws_hint_key));
		((TextView) search.findViewById(R.id.et_key_word)).setText(" 手 环 ");
		// Every space is dropped from the keyword, both inside it and around it: " 手 环 " must come
		// back as 手环 under key_words with RESULT_OK.
		search.findViewById(R.id.img_key_search).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		assertEquals("手环", shadowOf(search).getResultIntent().getStringExtra("key_words"));
		// A second entry is written straight to the database, so the reopened screen must show two
		// tags, the searched 手环 and 绿茶.
		DBManager.getInstance(RuntimeEnvironment.getApplication()).addSearchHistory("绿茶", "1");

		// the history shows as tags: a long press deletes one, the clean button all
		final BaseKeyWordsSearchActivity again = Screens.open(BaseKeyWordsSearchActivity.class, intent);
		final FlexboxLayout tags = (FlexboxLayout) again.findViewById(R.id.flex_key);
		Until.clocked(() -> tags.getChildCount() == 2);
		assertEquals("手环", ((TextView) tags.getChildAt(0)).getText().toString());
		tags.getChildAt(0).performLongClick();
		Screens.sure();
		Until.clocked(() -> tags.getChildCount() == 1);
		// The long press must also remove the database row, leaving only 绿茶 stored under type 1.
		assertEquals(Arrays.asList("绿茶"), DBManager.getInstance(RuntimeEnvironment.getApplication()).getSearchHistoryList("1"));
		again.findViewById(R.id.tv_base_key_clean).performClick();
		Screens.sure();
		// After the clean button, the tag container must be hidden, not just emptied.
		Until.clocked(() -> tags.getVisibility() == android.view.View.GONE);
		assertTrue(DBManager.getInstance(RuntimeEnvironment.getApplication()).getSearchHistoryList("1").isEmpty());
	}

	/**
	 * Renders each row afresh with a null convertView and gathers the goods names in row order.
	 * While the list has no adapter it returns an empty list, so a comparison against the expected
	 * names stays false until data arrives. A null row is skipped.
	 */
	private static java.util.List<String> names(ShopsGoodsListActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.lv_goods_list);
		java.util.List<String> names = new java.util.ArrayList<>();
		android.widget.ListAdapter adapter = list.getAdapter();
		if (adapter == null) {
			return names;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			android.view.View row = adapter.getView(i, null, list);
			if (row == null) {
				continue;
			}
			collect(row, names);
		}
		return names;
	}

	/**
	 * Walks the tree depth-first. A view with the goods-name id is read as a TextView and not
	 * searched further. Any other ViewGroup is searched child by child, so several names in one
	 * row come out in layout order.
	 */
	private static void collect(android.view.View view, java.util.List<String> names) {
		if (view.getId() == R.id.tv_goods_list_grid_goods_name) {
			names.add(((TextView) view).getText().toString());
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), names);
			}
		}
	}
}
