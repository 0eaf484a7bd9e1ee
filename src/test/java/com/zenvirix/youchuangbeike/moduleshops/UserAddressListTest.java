/*
 * Exercises the address list and its add and edit form, checking each change both on screen and in
 * the server's addresses table. The list and the form are separate activities: the list opens the
 * form, the form is filled and saved, and save passes the form's result to the list through
 * receiveResult. The first test starts from the main screen's user tab with two seeded addresses
 * and adds, edits, deletes and changes the default. The second empties the table, opens the order
 * confirm screen directly with a single-goods map, adds the first address through the list and
 * orders with it.
 */
package com.zenvirix.youchuangbeike.moduleshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.youchuangbeike.LoggedInTestBase;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.base.address.ui.UserAddressAddActivity;
import com.zenvirix.youchuangbeike.base.address.ui.UserAddressListActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsShopCartOrderConfirmActivity;
import com.zenvirix.youchuangbeike.ui.MainActivity;
import com.zenvirix.youchuangbeike.ui.PayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Addresses: managed from the me page (add, edit, delete, set default), and added and chosen by a user
 * with none while confirming an order.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAddressListTest extends LoggedInTestBase {

	@Test
	public void addressesAreAddedEditedDeletedAndMadeDefaultFromTheMePage() throws Exception {
		// setup takes the main activity through create, start and resume. Idling the main looper
		// after the tab click runs the tasks that click posted, before the address entry is
		// clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_main_user).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.tv_user_receiver_adress).performClick();
		final UserAddressListActivity list = Screens.open(UserAddressListActivity.class, next(main));
		// Two addresses are seeded, and the list loads after opening, so the row count is waited
		// for.
		Until.clocked(() -> rows(list) == 2);

		// Saving the empty form is refused with the consignee hint as a toast. The same form stays
		// open and is then filled and saved.
		UserAddressAddActivity add = openAdd(list);
		add.findViewById(R.id.tv_address_add_sure).performClick();
		Until.toast(string(R.string.address_consignee_hint));
		save(list, fill(add, "王五", "13900000003", "文二路5号", false));
		Until.clocked(() -> rows(list) == 3);
		// The second new address is saved as default, and on the server this also clears the
		// seeded default: the older row's is_default turns to 0.
		save(list, fill(openAdd(list), "赵六", "13900000004", "学院路9号", true));
		Until.clocked(() -> rows(list) == 4);
		assertEquals("1", Screens.row(server, "addresses", "consignee", "赵六").getString("is_default"));
		assertEquals("0", Screens.row(server, "addresses", "consignee", "张三").getString("is_default"));

		// a tap edits the address
		tapRow(list, 2);
		// Row 2 is the first address added in this test, so the editor opens with its consignee
		// filled in. Only the detail is changed, and the list row then shows province, city and
		// district joined in front of the new detail.
		Intent edit = next(list);
		UserAddressAddActivity editor = Screens.open(UserAddressAddActivity.class, edit);
		assertEquals("王五", ((TextView) editor.findViewById(R.id.et_address_add_consignee)).getText().toString());
		((TextView) editor.findViewById(R.id.et_address_add_detail)).setText("文二路6号");
		save(list, editor);
		Until.clocked(() -> "浙江省杭州市西湖区文二路6号".equals(Screens.text(rowView(list, 2), R.id.tv_address_list_address)));

		// a long press deletes it, once confirmed
		ListView listView = find(list.getWindow().getDecorView(), ListView.class);
		// The listener is called directly with an adapter position, which counts header views, so
		// the header count is added to row index 2. rowView applies the same offset.
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, 2 + listView.getHeaderViewsCount(), 0);
		Screens.sure();
		Until.clocked(() -> rows(list) == 3);
		// The deletion is confirmed on the server: no row with that consignee remains.
		assertEquals(0, server.db().where("addresses", "consignee", "王五").size());

		// Making row 0 the default moves the default label prefix to that row, and the address
		// saved as default earlier drops to 0 on the server.
		clickInRow(listView, 0, R.id.tv_address_list_default);
		Until.clocked(() -> Screens.text(rowView(list, 0), R.id.tv_address_list_address).startsWith("[默认] "));
		assertEquals("0", Screens.row(server, "addresses", "consignee", "赵六").getString("is_default"));
	}

	@Test
	public void aUserWithNoAddressAddsOneWhileConfirmingAndOrdersWithIt() throws Exception {
		// With the addresses table empty, the list opened from the confirm screen ends in NODATA
		// rather than SUCCESS.
		server.db().table("addresses").clear();
		// The map asks for one unit of goods 3 with both specification value ids set to 0. It is
		// the from 1 input, in place of the cart's comma-joined ids.
		Map<String, String> map = new HashMap<>();
		map.put("goods_id", "3");
		map.put("first_specification_value_id", "0");
		map.put("second_specification_value_id", "0");
		map.put("buy_num", "1");
		final ShopsShopCartOrderConfirmActivity confirm = Screens.open(ShopsShopCartOrderConfirmActivity.class, new Intent()
				.putExtra("from", "1").putExtra("order_source", "1").putExtra("key_id", "0").putExtra("map", (Serializable) map));
		// Only the end of loading is waited for, not a particular state, since the screen starts
		// with no address.
		Until.clocked(() -> confirm.getLoadViewManager().getLoadState() != HHLoadState.LOADING);

		confirm.findViewById(R.id.tv_shop_cart_order_confirm_choose_address).performClick();
		// The choose intent is kept because it serves twice: as the list's launch intent and as
		// the request passed to receiveResult on the confirm screen.
		Intent choose = next(confirm);
		final UserAddressListActivity list = Screens.open(UserAddressListActivity.class, choose);
		Until.clocked(() -> list.getLoadViewManager().getLoadState() == HHLoadState.NODATA);
		save(list, fill(openAdd(list), "王五", "13900000003", "文二路5号", false));
		Until.clocked(() -> rows(list) == 1);
		// From the me page a tap opens the editor, but here the tap leaves a result on the list.
		// That result is handed to the confirm screen, which then shows the new consignee.
		tapRow(list, 0);
		shadowOf(confirm).receiveResult(choose, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertEquals("收货人：王五", Screens.text(confirm, R.id.tv_shop_cart_order_confirm_consignee));

		// Confirming leads to the payment screen only after the order request completes, so the
		// wait is for a started activity before next takes it.
		confirm.findViewById(R.id.tv_shop_cart_order_confirm_sure).performClick();
		Until.clocked(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		Intent pay = next(confirm);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The pay intent's bundle carries order_sn, which matches order_no in the orders table.
		// The stored order must point at the id of the address just added.
		JSONObject order = Screens.row(server, "orders", "order_no", pay.getBundleExtra("bundle").getString("order_sn"));
		assertEquals(Screens.row(server, "addresses", "consignee", "王五").getString("id"),
				order.getJSONObject("default_address_info").getString("id"));
	}

	/** The add screen, opened by the list's top-bar button. */
	private UserAddressAddActivity openAdd(UserAddressListActivity list) throws Exception {
		// The add button sits in the top bar and is looked up by an id from the hhbaseutils
		// library's R, not the app's.
		list.findViewById(com.albetia.hhbaseutils.R.id.hh_ll_top_more).performClick();
		return Screens.open(UserAddressAddActivity.class, next(list));
	}

	/**
	 * Sets every field, with a fixed province, city and district, and returns the same form so it
	 * can be passed straight to save.
	 */
	private static UserAddressAddActivity fill(UserAddressAddActivity add, String consignee, String tel, String detail,
			boolean isDefault) {
		((TextView) add.findViewById(R.id.et_address_add_consignee)).setText(consignee);
		((TextView) add.findViewById(R.id.et_address_add_tel)).setText(tel);
		((TextView) add.findViewById(R.id.et_address_add_province)).setText("浙江省");
		((TextView) add.findViewById(R.id.et_address_add_city)).setText("杭州市");
		((TextView) add.findViewById(R.id.et_address_add_district)).setText("西湖区");
		((TextView) add.findViewById(R.id.et_address_add_detail)).setText(detail);
		((CheckBox) add.findViewById(R.id.cb_address_add_default)).setChecked(isDefault);
		return add;
	}

	/** Saves the form and hands its result back to the list, as the system does when it closes. */
	private static void save(UserAddressListActivity list, final UserAddressAddActivity add) throws Exception {
		// The wait ends when the form finishes after its save request. The list must still be
		// open, or delivering the result to it would prove nothing.
		add.findViewById(R.id.tv_address_add_sure).performClick();
		Until.clocked(add::isFinishing);
		assertFalse(list.isFinishing());
		// The form's own launch intent is the request, delivered with the result code and data
		// that the form set.
		shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
	}

	/**
	 * Positions are data positions: the header count is added so that 0 is the first address, and
	 * getView builds a fresh row without a recycled view.
	 */
	private static android.view.View rowView(Activity activity, int position) {
		ListView list = find(activity.getWindow().getDecorView(), ListView.class);
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}
}
