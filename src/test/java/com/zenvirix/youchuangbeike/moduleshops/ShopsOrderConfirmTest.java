/*
 * Drives the order confirm screen from a cart selection and from a goods detail, then checks the
 * pay intent and the rows the server wrote. open waits until loading is no longer LOADING.
 * fromDetail builds the detail-style intent: from 1 plus a map with zero specification ids and
 * buy_num 1. Each picker screen is opened on the intent the confirm started, driven, and its
 * result intent is handed back with receiveResult, so the confirm updates as it would on return.
 */
package com.zenvirix.youchuangbeike.moduleshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.youchuangbeike.LoggedInTestBase;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.base.address.ui.UserAddressListActivity;
import com.zenvirix.youchuangbeike.model.UserCouponModel;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsShopCartOrderConfirmActivity;
import com.zenvirix.youchuangbeike.ui.PayActivity;
import com.zenvirix.youchuangbeike.ui.user.UserCouponListUsableActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The order confirm, from the cart and from the goods detail: address picked from the address list,
 * a coupon picked from the usable ones (priced as itself and used by the order), the invoice popup
 * and a remark; the order goes to the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopsOrderConfirmTest extends LoggedInTestBase {

	private ShopsShopCartOrderConfirmActivity open(Intent intent) throws Exception {
		final ShopsShopCartOrderConfirmActivity confirm = Screens.open(ShopsShopCartOrderConfirmActivity.class, intent);
		Until.clocked(() -> confirm.getLoadViewManager().getLoadState() != HHLoadState.LOADING);
		return confirm;
	}

	private static Intent fromDetail(String goodsId, String orderSource) {
		Map<String, String> map = new HashMap<>();
		map.put("goods_id", goodsId);
		map.put("first_specification_value_id", "0");
		map.put("second_specification_value_id", "0");
		map.put("buy_num", "1");
		// The cast makes putExtra store the HashMap as one Serializable extra.
		return new Intent().putExtra("from", "1").putExtra("order_source", orderSource).putExtra("key_id", "0")
				.putExtra("map", (Serializable) map);
	}

	@Test
	public void cartOrderWithAnotherAddressACouponAndAnInvoiceGoesToPay() throws Exception {
		// from 2 marks a cart order, and shop_cart_id_str lists cart rows 1 and 2 as
		// comma-separated text.
		final ShopsShopCartOrderConfirmActivity confirm = open(new Intent().putExtra("from", "2").putExtra("shop_cart_id_str", "1,2"));
		assertEquals("收货人：张三", Screens.text(confirm, R.id.tv_shop_cart_order_confirm_consignee));
		assertEquals("合计：￥266.00", Screens.text(confirm, R.id.tv_shop_cart_order_confirm_total));

		// the address list opened for choosing gives back the second address
		confirm.findViewById(R.id.ll_shop_cart_order_confirm_choose_address).performClick();
		Intent choose = next(confirm);
		// The confirm starts the address list with isChooseAddress set, and the tapped second row
		// comes back as its result.
		assertTrue(choose.getBooleanExtra("isChooseAddress", false));
		final UserAddressListActivity addresses = Screens.open(UserAddressListActivity.class, choose);
		Until.clocked(() -> rows(addresses) == 2);
		tapRow(addresses, 1);
		shadowOf(confirm).receiveResult(choose, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
		assertEquals("收货人：李四", Screens.text(confirm, R.id.tv_shop_cart_order_confirm_consignee));

		confirm.findViewById(R.id.ll_shop_cart_order_confirm_coupon).performClick();
		Intent coupons = next(confirm);
		assertEquals(UserCouponListUsableActivity.class.getName(), coupons.getComponent().getClassName());
		// The coupon list is given the current total, 266.00, as total_price.
		assertEquals("266.00", coupons.getStringExtra("total_price"));
		final UserCouponListUsableActivity usable = Screens.open(UserCouponListUsableActivity.class, coupons);
		Until.clocked(() -> rows(usable) == 2);
		tapRow(usable, 0);
		UserCouponModel coupon = (UserCouponModel) shadowOf(usable).getResultIntent().getSerializableExtra("model");
		assertEquals("满100减10", coupon.getCoupon_name());
		shadowOf(confirm).receiveResult(coupons, Activity.RESULT_OK, shadowOf(usable).getResultIntent());
		// Worked number: the total of 266.00 minus the 10 off from the 满100减10 coupon gives an
		// actual amount of 256.00.
		assertEquals("￥256.00", Screens.text(confirm, R.id.tv_shop_cart_order_confirm_actual));

		confirm.findViewById(R.id.ll_shop_cart_order_confirm_invoice).performClick();
		Until.clocked(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		View invoice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((RadioGroup) invoice.findViewById(R.id.rg_order_invoice_type)).check(R.id.rb_order_invoice_electronic_common_invoice);
		((RadioGroup) invoice.findViewById(R.id.rg_order_invoice_head)).check(R.id.rb_order_invoice_company);
		// Choosing the company head without a tax name is refused with please_input_tax_name, and
		// the popup stays open for the second submit.
		invoice.findViewById(R.id.tv_order_invoice_sure).performClick();
		Until.toast(string(R.string.please_input_tax_name));
		((TextView) invoice.findViewById(R.id.et_order_invoice_tax_name)).setText("优创科技");
		((TextView) invoice.findViewById(R.id.et_order_invoice_tax_identifier)).setText("91330100MA000000X");
		((TextView) invoice.findViewById(R.id.et_order_invoice_email)).setText("a@b.cn");
		invoice.findViewById(R.id.tv_order_invoice_sure).performClick();
		assertEquals(string(R.string.electronic_common_invoice), Screens.text(confirm, R.id.tv_shop_cart_order_confirm_invoice));

		((TextView) confirm.findViewById(R.id.et_shop_cart_order_confirm_memo)).setText("周末送货");
		confirm.findViewById(R.id.tv_shop_cart_order_confirm_sure).performClick();
		// The pay screen is started only after the order request returns, so the test waits for a
		// started activity.
		Until.clocked(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		Intent pay = next(confirm);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		Bundle bundle = pay.getBundleExtra("bundle");
		assertEquals("256.00", bundle.getString("money"));
		// the coupon is used: its user's used list holds it
		assertTrue(ApiRequests.getUserCouponList("2", "1", 1).contains("\"coupon_id\":\"" + coupon.getCoupon_id() + "\""));
		JSONObject order = Screens.row(server, "orders", "order_no", bundle.getString("order_sn"));
		assertEquals("周末送货", order.getString("memo"));
		assertEquals("2", order.getJSONObject("default_address_info").getString("id"));
		assertEquals("优创科技", order.getString("company_name"));
		// Cart row 1 is removed once an order has been made from it.
		assertTrue(server.db().where("shop_carts", "shop_cart_id", "1").isEmpty());
	}

	@Test
	public void energyExchangeSpendsPointsAndShortEnergyOrNoAddressIsRefused() throws Exception {
		final ShopsShopCartOrderConfirmActivity energy = open(fromDetail("3", "6"));
		// Order source 6 is the energy exchange, and it shows 30 energy needed.
		assertEquals("30", Screens.text(energy, R.id.tv_sscoc_need_energy));
		energy.findViewById(R.id.tv_shop_cart_order_confirm_sure).performClick();
		Until.clocked(() -> shadowOf(energy).peekNextStartedActivity() != null);
		assertEquals("88.00", next(energy).getBundleExtra("bundle").getString("money"));
		// Worked number: recommend_energy drops to 90 after spending 30, so the user held 120
		// before.
		assertEquals("90", Screens.row(server, "users", "user_id", "1").getString("recommend_energy"));

		// With the energy set to 10, below the 30 needed, submitting is refused with
		// energy_not_enough_hint.
		Screens.row(server, "users", "user_id", "1").put("recommend_energy", "10");
		ShopsShopCartOrderConfirmActivity shortOfEnergy = open(fromDetail("3", "6"));
		shortOfEnergy.findViewById(R.id.tv_shop_cart_order_confirm_sure).performClick();
		Until.toast(string(R.string.energy_not_enough_hint));

		// With the addresses table empty there is no default address, so the choose-address prompt
		// shows and submitting is refused.
		server.db().table("addresses").clear();
		ShopsShopCartOrderConfirmActivity noAddress = open(fromDetail("3", "1"));
		assertEquals(View.VISIBLE, noAddress.findViewById(R.id.tv_shop_cart_order_confirm_choose_address).getVisibility());
		noAddress.findViewById(R.id.tv_shop_cart_order_confirm_sure).performClick();
		Until.toast(string(R.string.please_choose_address));
	}

	@Test
	public void wonGoodsSkipCouponInvoiceAndPayAndOpenTheOrder() throws Exception {
		// Order source 3 hides the coupon row, and submitting starts a screen with order_id
		// instead of the pay screen; the new order is stored in state 2.
		final ShopsShopCartOrderConfirmActivity won = open(fromDetail("3", "3"));
		assertEquals(View.GONE, won.findViewById(R.id.ll_shop_cart_order_confirm_coupon).getVisibility());
		won.findViewById(R.id.tv_shop_cart_order_confirm_sure).performClick();
		Until.clocked(() -> shadowOf(won).peekNextStartedActivity() != null);
		Intent order = next(won);
		assertEquals("2", Screens.row(server, "orders", "order_id", order.getStringExtra("order_id")).getString("order_state"));
	}
}
