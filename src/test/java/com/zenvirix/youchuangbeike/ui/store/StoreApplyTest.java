/*
 * Opens the store manager home, then the apply screen it starts, and checks the merchant row each
 * submission adds to the server's merchants table. The apply screen loads the fee before anything
 * else, and shows it on its submit button. That fee decides the outcome: with a fee, a merchant
 * with state "0" is written and the user goes to PayActivity with its order number; with none,
 * state "1" is written and the screen finishes with RESULT_OK. The last test stops the server so
 * both screens' loads fail, then starts a new one.
 */
package com.zenvirix.youchuangbeike.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.albetia.hhbaseutils.DateUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.LoggedInTestBase;
import com.zenvirix.youchuangbeike.ui.PayActivity;
import com.zenvirix.youchuangbeike.ui.WebViewHelperActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The store manager home (its entries), and applying for a store: the fee is loaded first; a store
 * with a fee goes on to payment, a free one opens at once.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreApplyTest extends LoggedInTestBase {

	private StoreApplyActivity openApply() throws Exception {
		StoreManagerActivity home = Screens.open(StoreManagerActivity.class);
		// Checks that the home loaded before clicking, so a failure here points to the home and
		// not the apply screen.
		assertEquals(HHLoadState.SUCCESS, home.getLoadViewManager().getLoadState());
		home.findViewById(R.id.rl_sm_apply).performClick();
		return Screens.open(StoreApplyActivity.class, Screens.started(home, StoreApplyActivity.class));
	}

	private JSONObject lastMerchant() {
		List<JSONObject> merchants = server.db().table("merchants");
		// The newest merchant is the last row; throws if the table is empty.
		return merchants.get(merchants.size() - 1);
	}

	@Test
	public void aStoreWithAFeeGoesToPayment() throws Exception {
		StoreApplyActivity apply = openApply();
		// The button text is built from the fee in merchant_settings, 99.00 in the seed data.
		assertEquals("支付99.00元开店", Screens.text(apply, R.id.tv_sa_submit));

		apply.findViewById(R.id.tv_sa_submit).performClick();
		assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());

		((EditText) apply.findViewById(R.id.et_sa_name)).setText("小明便利店");
		((EditText) apply.findViewById(R.id.et_sa_head)).setText("张晓明");
		Screens.pickToday(apply, R.id.tv_sa_open_date);
		String today = DateUtils.getCurrentDate("yyyy-MM-dd");
		// The picked date is shown in yyyy-MM-dd.
		assertEquals(today, Screens.text(apply, R.id.tv_sa_open_date));
		apply.findViewById(R.id.tv_sa_submit).performClick();
		// The merchant is created on the server before payment starts, so the test waits for the
		// next started screen.
		Until.done(() -> shadowOf(apply).peekNextStartedActivity() != null);

		Intent pay = Screens.started(apply, PayActivity.class);
		Bundle bundle = pay.getBundleExtra("bundle");
		assertEquals(6, bundle.getInt("mark"));
		assertEquals("99.00", bundle.getString("money"));
		JSONObject merchant = lastMerchant();
		assertEquals("小明便利店", merchant.optString("merchant_name"));
		// The payment carries the merchant row's order_sn, which ties the two together.
		assertEquals(merchant.optString("order_sn"), bundle.getString("order_sn"));
		assertEquals(today, merchant.optString("opening_date"));
		// empty fields get the request's fallbacks; the store waits for its payment
		assertEquals("0.00", merchant.optString("merchant_floor_area"));
		assertEquals("0", merchant.optString("worker_name"));
		// State "0": the store waits for its payment.
		assertEquals("0", merchant.optString("state"));
	}

	@Test
	public void aFreeStoreOpensAtOnce() throws Exception {
		// Set in the db before the screen opens, so the fee loads as 0.00.
		server.db().table("merchant_settings").get(0).put("merchant_apply_fees", "0.00");
		StoreApplyActivity apply = openApply();
		assertEquals("免费开店", Screens.text(apply, R.id.tv_sa_submit));
		((EditText) apply.findViewById(R.id.et_sa_name)).setText("小明便利店");
		apply.findViewById(R.id.tv_sa_submit).performClick();
		Until.done(apply::isFinishing);

		assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
		// State "1" at once, where a store with a fee gets "0".
		assertEquals("1", lastMerchant().optString("state"));
		// No date was picked, yet today is stored as the opening date.
		assertEquals(DateUtils.getCurrentDate("yyyy-MM-dd"), lastMerchant().optString("opening_date"));
	}

	@Test
	public void theHomeOpensTheUsersStoresAndTheGuide() throws Exception {
		StoreManagerActivity home = Screens.open(StoreManagerActivity.class);
		home.findViewById(R.id.rl_sm_user_store).performClick();
		Screens.started(home, StoreUserStoreActivity.class);

		home.findViewById(R.id.rl_sm_operation_guide).performClick();
		Intent guide = Screens.started(home, WebViewHelperActivity.class);
		assertEquals("操作指南", guide.getStringExtra("title"));
		// The guide URL points under the server's files/ path.
		assertTrue(guide.getStringExtra("url").startsWith(server.baseUrl() + "files/"));
	}

	@Test
	public void withoutTheServerTheHomeAndTheFeeFail() throws Exception {
		server.stop();
		// With the server stopped, each screen's load ends in FAILED instead of waiting.
		assertEquals(HHLoadState.FAILED, Screens.open(StoreManagerActivity.class).getLoadViewManager().getLoadState());
		assertEquals(HHLoadState.FAILED, Screens.open(StoreApplyActivity.class).getLoadViewManager().getLoadState());
		// Replaces the stopped server so that server again refers to a running one.
		server = StubServer.start(0);
	}
}
