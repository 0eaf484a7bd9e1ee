/*
 * Exercises the order screens against the server fixture inherited from LoggedInTestBase. Each
 * test acts through the order buttons and their confirmation, then checks both the views and the
 * stored order rows read with Screens.row. Order states travel as strings: the tests expect 3 for
 * a sent order, 4 after receipt, 6 after cancelling and 7 after deleting, with -1 naming the list
 * of all orders. listOf and count locate one state tab's list inside its fragment and count its
 * data rows.
 */
package com.zenvirix.youchuangbeike.moduleshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.youchuangbeike.LoggedInTestBase;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.moduleshops.fragment.UserOrderListFragment;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsLogisticsListActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.UserOrderInfoActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.UserOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Orders by state (the me page's order entries), cancelling from the list; the order detail with its
 * logistics, confirming receipt and deleting; a state change the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class UserOrderTest extends LoggedInTestBase {

	/**
	 * Picks the UserOrderListFragment whose order_state argument equals state and whose view
	 * exists, then returns the ListView that find gives for that view. It returns null while that
	 * tab's fragment is absent or has no view yet.
	 */
	private static ListView listOf(UserOrderListActivity activity, String state) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof UserOrderListFragment && state.equals(fragment.getArguments().getString("order_state"))
					&& fragment.getView() != null) {
				return find(fragment.getView(), ListView.class);
			}
		}
		return null;
	}

	/**
	 * Counts data rows only, subtracting headers and footers; for example, an adapter count of 6
	 * with one header and one footer gives 4. A missing list or adapter yields -1, which never
	 * equals the expected counts.
	 */
	private static int count(ListView list) {
		return list == null || list.getAdapter() == null ? -1
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void ordersByStateAndCancellingFromTheList() throws Exception {
		// Although the screen opens at position 1, the condition requires all four tabs to be
		// filled: 4 orders under -1 and one order each under 1, 3 and 8.
		final UserOrderListActivity activity = Screens.open(UserOrderListActivity.class, new Intent().putExtra("position", 1));
		Until.clocked(() -> count(listOf(activity, "-1")) == 4 && count(listOf(activity, "1")) == 1
				&& count(listOf(activity, "3")) == 1 && count(listOf(activity, "8")) == 1);
		ListView unpaid = listOf(activity, "1");
		// The first data row sits after the headers, so its adapter position equals
		// getHeaderViewsCount(). Its second button must offer cancelling.
		assertEquals(string(R.string.cancel_order), Screens.text(unpaid.getAdapter().getView(unpaid.getHeaderViewsCount(), null, unpaid),
				R.id.tv_goods_order_list_btn_2));
		clickInRow(unpaid, 0, R.id.tv_goods_order_list_btn_2);
		Screens.sure();
		Until.toast("订单已取消");
		// The stored row, not just the toast, must show state 6.
		assertEquals("6", Screens.row(server, "orders", "order_id", "1").getString("order_state"));
		// every order list reloads: the cancelled order shows its new state under "all"
		final ListView all = listOf(activity, "-1");
		// The cancelled order is expected as the fourth data row of the list of all orders, i.e.
		// header count plus 3.
		Until.clocked(() -> "已取消".equals(Screens.text(all.getAdapter().getView(all.getHeaderViewsCount() + 3, null, all),
				R.id.tv_goods_order_list_order_state)));
	}

	@Test
	public void detailShowsLogisticsConfirmsReceiptAndDeletes() throws Exception {
		// Order 2 is in state 3, which gives it a tracking number and a logistics button.
		final UserOrderInfoActivity sent = Screens.open(UserOrderInfoActivity.class, new Intent().putExtra("order_id", "2"));
		Until.clocked(() -> sent.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		assertEquals(string(R.string.goods_order_state_3), Screens.text(sent, R.id.tv_goods_order_info_order_state));
		assertEquals("物流单号：SF1234567890", Screens.text(sent, R.id.tv_goods_order_info_logistics_num));
		// the invoice of this order has been mailed (is_send "1")
		Drawable mailed = ((TextView) sent.findViewById(R.id.tv_goods_order_info_invoice_is_send_email)).getCompoundDrawables()[0];
		assertEquals(R.drawable.has_been_sent, shadowOf(mailed).getCreatedFromResId());
		sent.findViewById(R.id.tv_goods_order_info_btn_2).performClick();
		Intent logistics = next(sent);
		final ShopsLogisticsListActivity track = Screens.open(ShopsLogisticsListActivity.class, logistics);
		Until.clocked(() -> track.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		assertEquals("物流公司：顺丰速运", Screens.text(track, R.id.tv_logistics_list_company));
		// This is the raw adapter count, with no header or footer subtraction, so the fixture's
		// three tracking entries must give exactly 3.
		assertEquals(3, ((ListView) track.findViewById(R.id.lv_logistics_list)).getAdapter().getCount());

		// On a sent order button 1 confirms receipt. Afterwards the same button must read
		// go_to_comment, and the stored state must be 4.
		sent.findViewById(R.id.tv_goods_order_info_btn_1).performClick();
		Screens.sure();
		Until.toast("已确认收货");
		assertEquals(string(R.string.go_to_comment), Screens.text(sent, R.id.tv_goods_order_info_btn_1));
		assertEquals("4", Screens.row(server, "orders", "order_id", "2").getString("order_state"));

		// The server row is edited directly so that order 1 is in state 6. Button 1 on its detail
		// then deletes it, which must close the screen and store state 7.
		Screens.row(server, "orders", "order_id", "1").put("order_state", "6");
		final UserOrderInfoActivity cancelled = Screens.open(UserOrderInfoActivity.class, new Intent().putExtra("order_id", "1"));
		Until.clocked(() -> cancelled.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		cancelled.findViewById(R.id.tv_goods_order_info_btn_1).performClick();
		Screens.sure();
		Until.clocked(cancelled::isFinishing);
		assertEquals("7", Screens.row(server, "orders", "order_id", "1").getString("order_state"));
	}

	@Test
	public void aStateTheServerRefusesIsToldAndUnknownOrdersShowNoData() throws Exception {
		final UserOrderInfoActivity sent = Screens.open(UserOrderInfoActivity.class, new Intent().putExtra("order_id", "2"));
		Until.clocked(() -> sent.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		// The stored state moves to 4 behind the open screen, which still shows the sent order.
		// Confirming then gets the server's refusal as a toast, and the button must keep its
		// confirm_receive label.
		Screens.row(server, "orders", "order_id", "2").put("order_state", "4");
		sent.findViewById(R.id.tv_goods_order_info_btn_1).performClick();
		Screens.sure();
		Until.toast("当前订单状态不能进行该操作");
		assertEquals(string(R.string.confirm_receive), Screens.text(sent, R.id.tv_goods_order_info_btn_1));
		// An unknown order id must give NODATA and start no other activity.
		final UserOrderInfoActivity unknown = Screens.open(UserOrderInfoActivity.class, new Intent().putExtra("order_id", "99"));
		Until.clocked(() -> unknown.getLoadViewManager().getLoadState() == HHLoadState.NODATA);
		assertTrue(shadowOf(unknown).getNextStartedActivity() == null);
	}

	@Test
	public void logisticsTextWithAPercentSignIsShownAsWritten() throws Exception {
		// The fixture's logistics row with this add_time gets a position text containing a percent
		// sign. The check fails if the text passed through a format pattern, which would reject or
		// change the sign.
		Screens.row(server, "logistics", "add_time", "2024-05-16 14:10:00").put("present_position", "【杭州西湖区】派送中，完成100%");
		final ShopsLogisticsListActivity track = Screens.open(ShopsLogisticsListActivity.class, new Intent()
				.putExtra("logistics_company", "顺丰速运").putExtra("logistics_number", "SF1234567890"));
		Until.clocked(() -> track.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		ListView list = (ListView) track.findViewById(R.id.lv_logistics_list);
		// Row 0 is expected to be the edited entry.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("【杭州西湖区】派送中，完成100%", Screens.text(row, R.id.tv_logistics_list_position));
	}
}
