/*
 * Drives the wallet screens end to end as user 1, reading and changing rows in server.db() from
 * LoggedInTestBase both to prepare data and to check results. Each test builds activities with
 * Robolectric, forwards started intents and activity results by hand, and waits with Until.clocked
 * while requests run and delayed tasks fall due. Payment apps are made to resolve through the
 * package manager shadow, and the static answers of PayTask and WXAPIFactory are reset after every
 * test. Helpers lay out lists before reading their rows and type on the password pad.
 */
package com.zenvirix.youchuangbeike.base.account;

import static com.zenvirix.youchuangbeike.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.base.account.ui.AccountAddActivity;
import com.zenvirix.youchuangbeike.base.account.ui.AccountCashListActivity;
import com.zenvirix.youchuangbeike.base.account.ui.AccountManagerBankListActivity;
import com.zenvirix.youchuangbeike.base.account.ui.AccountManagerListActivity;
import com.zenvirix.youchuangbeike.base.account.ui.AccountMyTeamActivity;
import com.zenvirix.youchuangbeike.base.account.ui.AccountRechargeActivity;
import com.zenvirix.youchuangbeike.base.account.ui.AccountUserTeamListActivity;
import com.zenvirix.youchuangbeike.base.account.ui.AccountWalletMainActivity;
import com.zenvirix.youchuangbeike.base.account.ui.AccountWithDrawActivity;
import com.zenvirix.youchuangbeike.base.account.ui.AccountWithDrawRecordListActivity;
import com.zenvirix.youchuangbeike.base.setting.ui.PwdPaySetActivity;
import com.zenvirix.youchuangbeike.LoggedInTestBase;
import com.zenvirix.youchuangbeike.ui.MainActivity;
import com.zenvirix.youchuangbeike.ui.PayActivity;
import com.zenvirix.youchuangbeike.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The wallet's jobs, each through its screens against the server stand-in, as user 1 (balance
 * 520.00 cash and 80.00 shopping bonus, pay password 123456) unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends LoggedInTestBase {

	/**
	 * The application context, used for strings, intents and the package manager shadow.
	 */
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// These switches are static, so a value that one test sets would otherwise change the
		// payment answers in the next test.
		PayTask.answerPaid(false);
		WXAPIFactory.installed = false;
	}

	@Test
	public void walletFromTheMeTabShowsBalanceAndEntries() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The wallet entry is looked up only after the work posted by the tab click has run.
		main.findViewById(R.id.rb_main_user).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.tv_user_my_wallet).performClick();
		Intent walletIntent = shadowOf(main).getNextStartedActivity();
		AccountWalletMainActivity wallet = Robolectric.buildActivity(AccountWalletMainActivity.class, walletIntent).setup().get();
		// 600.00 is the cash 520.00 plus the shopping bonus 80.00; waiting for the total means the
		// balance request has been answered.
		Until.clocked(() -> "600.00".equals(text(wallet, R.id.tv_account_my_wallet_money)));
		assertEquals("520.00", text(wallet, R.id.tv_cash_bonus_num));
		assertEquals("80.00", text(wallet, R.id.tv_buy_bonus_num));

		wallet.findViewById(R.id.tv_buy_bonus_num).performClick();
		Intent entries = shadowOf(wallet).getNextStartedActivity();
		// Tapping the shopping bonus opens the entry list with type 2; recordsAndChangesArePaged
		// sets the same key to 3.
		assertEquals(2, entries.getIntExtra("type", 0));
		AccountCashListActivity list = Robolectric.buildActivity(AccountCashListActivity.class, entries).setup().get();
		ListView rows = waitForRows(list, 1);
		assertEquals("购物红包", text(row(rows, 0), R.id.tv_item_cash_title));
		assertEquals("+80.00", text(row(rows, 0), R.id.tv_item_cash_fees));
	}

	@Test
	public void rechargeByAlipayMakesTheOrderAndSaysUnpaid() throws Exception {
		installApp("alipays://platformapi/startApp");
		AccountRechargeActivity recharge = Robolectric.buildActivity(AccountRechargeActivity.class).setup().get();
		((EditText) recharge.findViewById(R.id.et_recharge_money)).setText("50");
		recharge.findViewById(R.id.rb_recharge_alipay_pay).performClick();
		recharge.findViewById(R.id.tv_recharge_sure).performClick();

		// With answerPaid left false, PayTask reports no payment, so the screen shows the
		// cancelled toast and stays open.
		Until.clocked(() -> "支付宝支付已取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		JSONObject order = last("recharges");
		// The typed "50" is stored with two decimals; state "0" and the unchanged 520.00 show that
		// no money was credited.
		assertEquals("50.00", order.getString("money"));
		assertEquals("1", order.getString("pay_type"));
		assertEquals("0", order.getString("state"));
		assertFalse(recharge.isFinishing());
		assertEquals("520.00", wallet("1").getString("user_fees"));
	}

	@Test
	public void rechargeByWechatAnswersCancelledThroughTheEntryScreen() throws Exception {
		installApp("weixin://platformapi/startApp");
		// Both the scheme and WXAPIFactory.installed are set here, while the Alipay tests need
		// only the scheme.
		WXAPIFactory.installed = true;
		AccountRechargeActivity recharge = Robolectric.buildActivity(AccountRechargeActivity.class).setup().get();
		((EditText) recharge.findViewById(R.id.et_recharge_money)).setText("20.5");
		// No method is tapped, yet the row records pay_type 2, so this test covers the method the
		// screen starts with.
		recharge.findViewById(R.id.tv_recharge_sure).performClick();

		// The wait holds until the order row exists and a request has reached WXAPIFactory.
		Until.clocked(() -> !server.db().table("recharges").isEmpty() && WXAPIFactory.lastRequest != null);
		// The answer arrives as an activity started from the application, not from the recharge
		// screen, so it is read from the application's shadow.
		Until.clocked(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		// Building the entry activity with that intent lets it deliver the cancelled answer; the
		// idle runs what it posts before the toast is read.
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("微信支付已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("2", last("recharges").getString("pay_type"));
		assertFalse(recharge.isFinishing());
	}

	@Test
	public void rechargeRefusesAnEmptyOrZeroAmount() {
		AccountRechargeActivity recharge = Robolectric.buildActivity(AccountRechargeActivity.class).setup().get();
		recharge.findViewById(R.id.tv_recharge_sure).performClick();
		// Both refusals happen on the click itself, so no wait is needed, and no recharge row is
		// written.
		assertEquals(context.getString(R.string.recharge_hint), ShadowToast.getTextOfLatestToast());
		((EditText) recharge.findViewById(R.id.et_recharge_money)).setText("0");
		recharge.findViewById(R.id.tv_recharge_sure).performClick();
		assertEquals(context.getString(R.string.recharge_is_zero), ShadowToast.getTextOfLatestToast());
		assertTrue(server.db().table("recharges").isEmpty());
	}

	@Test
	public void withdrawToTheDefaultAccountLowersTheBalanceAndShowsTheRecord() throws Exception {
		AccountWithDrawActivity withdraw = openWithdraw();
		// The screen opens with the default account chosen and shows its number with the bank name
		// in brackets.
		assertEquals("6222020000000001(中国工商银行)", text(withdraw, R.id.tv_with_draw_account_type));
		((EditText) withdraw.findViewById(R.id.et_with_draw_money)).setText("100");
		((EditText) withdraw.findViewById(R.id.et_code)).setText(sendCode(withdraw));
		withdraw.findViewById(R.id.tv_with_draw_sure).performClick();

		Until.clocked(withdraw::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
		// The balance falls from 520.00 to 418.00, which is 102.00 for a withdrawal of 100, so the
		// server takes 2.00 more than the amount.
		assertEquals("418.00", wallet("1").getString("user_fees"));
		AccountWithDrawRecordListActivity records = Robolectric.buildActivity(AccountWithDrawRecordListActivity.class)
				.setup().get();
		// At least two rows: the new request plus what the user already had; row 0 is the new one,
		// so the newest is shown first.
		ListView rows = waitForRows(records, 2);
		assertEquals("￥100.00", text(row(rows, 0), R.id.tv_item_withdraw_amount));
		assertEquals("审核中", text(row(rows, 0), R.id.tv_item_withdraw_state));
	}

	@Test
	public void withdrawRefusesABadAmountTooMuchAndAWrongCode() throws Exception {
		AccountWithDrawActivity withdraw = openWithdraw();
		EditText money = withdraw.findViewById(R.id.et_with_draw_money);
		EditText code = withdraw.findViewById(R.id.et_code);
		money.setText("150");
		code.setText("123456");
		// 150 is refused with a string resource, so the screen itself rejects it; 600 is over the
		// 520.00 balance, and the server's message comes back.
		assertEquals(context.getString(R.string.with_draw_hint3), submitWithdraw(withdraw));
		money.setText("600");
		assertEquals("可提现余额不足", submitWithdraw(withdraw));
		money.setText("100");
		code.setText("000000");
		// Even with an accepted amount the wrong code is refused, and none of the three attempts
		// changes the balance.
		assertEquals("验证码错误", submitWithdraw(withdraw));
		assertEquals("520.00", wallet("1").getString("user_fees"));
		assertFalse(withdraw.isFinishing());
	}

	@Test
	public void recordsAndChangesArePaged() throws Exception {
		// 31 new type-3 entries join the one already present for user 1: 32 in all, split as 30
		// and 2 across the pages.
		for (int i = 0; i < 31; i++) {
			server.db().insert("account_logs", "log_id", new JSONObject().put("user_id", "1").put("account_type", "3")
					.put("is_income", "1").put("account_change_fees", "1.00").put("account_balance", "1.00")
					.put("log_title", "分润" + i).put("add_time", "2024-06-01 10:00:00"));
		}
		Intent intent = new Intent(context, AccountCashListActivity.class).putExtra("type", 3);
		AccountCashListActivity list = Robolectric.buildActivity(AccountCashListActivity.class, intent).setup().get();
		ListView rows = waitForRows(list, 1);
		assertEquals(30, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		// The last inserted entry heads the first page, so the list puts the newest first.
		assertEquals("分润30", text(row(rows, 0), R.id.tv_item_cash_title));
		// The second and third pages are asked of AccountRequests directly, not by scrolling the
		// list.
		String secondPage = AccountRequests.getAccountChangeRecordList("1", 2, 3);
		assertEquals(2, new JSONObject(secondPage).getJSONArray("result").length());
		assertEquals(101, new JSONObject(AccountRequests.getAccountChangeRecordList("1", 3, 3)).getInt("code"));
	}

	@Test
	public void addABankCardPickedFromTheBankListThenSetDefaultAndDelete() throws Exception {
		AccountManagerListActivity accounts = Robolectric.buildActivity(AccountManagerListActivity.class).setup().get();
		waitForRows(accounts, 2);
		accounts.findViewById(R.id.hh_ll_top_more).performClick();
		Intent addIntent = shadowOf(accounts).getNextStartedActivity();
		AccountAddActivity add = Robolectric.buildActivity(AccountAddActivity.class, addIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		add.findViewById(R.id.tv_account_add_bank).performClick();
		Intent bankIntent = shadowOf(add).getNextStartedActivity();
		AccountManagerBankListActivity banks = Robolectric.buildActivity(AccountManagerBankListActivity.class, bankIntent)
				.setup().get();
		ListView bankRows = waitForRows(banks, 4);
		// The position counts the list's headers, so this picks the second bank, which the new
		// card row later shows as bank_id 2.
		bankRows.performItemClick(row(bankRows, 1), bankRows.getHeaderViewsCount() + 1, 1);
		// Activities built apart by Robolectric are not linked, so the bank list's result intent
		// is handed to the add screen by hand.
		shadowOf(add).receiveResult(bankIntent, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
		assertEquals("中国建设银行", text(add, R.id.tv_account_add_bank));
		((EditText) add.findViewById(R.id.et_account_add_master)).setText("张晓明");
		((EditText) add.findViewById(R.id.et_account_add_account)).setText("6227000000000009");
		add.findViewById(R.id.tv_account_add_sure).performClick();
		Until.clocked(add::isFinishing);
		JSONObject card = last("user_accounts");
		assertEquals("2", card.getString("bank_id"));
		// The new card starts out as not default.
		assertEquals("0", card.getString("is_default"));

		// Handing RESULT_OK back makes the account list reload, after which the new card is the
		// third data row.
		shadowOf(accounts).receiveResult(addIntent, Activity.RESULT_OK, null);
		ListView rows = waitForRows(accounts, 3);
		row(rows, 2).findViewById(R.id.tv_item_account_edit_default).performClick();
		Until.clocked(() -> context.getString(R.string.account_is_default).equals(text(row(rows, 2), R.id.tv_item_account_edit_default)));
		// card is the row object the server holds, so this reads the server's current value after
		// the change.
		assertEquals("1", card.getString("is_default"));
		row(rows, 2).findViewById(R.id.tv_item_account_edit_del).performClick();
		// The card that is now default cannot be deleted; the click answers with this toast
		// instead.
		assertEquals(context.getString(R.string.account_default_not_del), ShadowToast.getTextOfLatestToast());
		row(rows, 0).findViewById(R.id.tv_item_account_edit_del).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Confirming deletes the first row, the account with id 1, and the wait checks that it has
		// left the table.
		confirm.findViewById(R.id.hh_tv_dialog_sure).performClick();
		Until.clocked(() -> server.db().where("user_accounts", "user_account_id", "1").isEmpty());
	}

	@Test
	public void myTeamAndItsLevelList() throws Exception {
		AccountMyTeamActivity team = Robolectric.buildActivity(AccountMyTeamActivity.class).setup().get();
		Until.clocked(() -> text(team, R.id.tv_first_team) != null);
		// The headings count the members of each level: 2 in the first and 1 in the second.
		assertEquals("一级团队（2人）", text(team, R.id.tv_first_team));
		assertEquals("二级团队（1人）", text(team, R.id.tv_second_team));
		team.findViewById(R.id.tv_second_team).performClick();
		Intent levelIntent = shadowOf(team).getNextStartedActivity();
		AccountUserTeamListActivity level = Robolectric.buildActivity(AccountUserTeamListActivity.class, levelIntent)
				.setup().get();
		ListView rows = waitForRows(level, 1);
		assertEquals("赵敏", text(row(rows, 0), R.id.tv_item_team_name));
	}

	@Test
	public void payWithoutAPayPasswordSetsItFirstWithTheCodeSentToThePhone() throws Exception {
		// An empty pay password makes the pay screen ask for one before paying.
		wallet("1").put("pay_pwd", "");
		PayActivity pay = openPay("YC90000001", "68.00");
		pay.findViewById(R.id.tv_pay_sure).performClick();
		// Confirming the dialog opens PwdPaySetActivity, whose intent is read from the pay
		// screen's shadow.
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		Intent setIntent = shadowOf(pay).getNextStartedActivity();
		PwdPaySetActivity set = Robolectric.buildActivity(PwdPaySetActivity.class, setIntent).setup().get();
		set.findViewById(R.id.tv_pay_pwd_set_get_code).performClick();
		Until.clocked(() -> !server.db().where("verify_codes", "user_tel", "13800000001").isEmpty());
		String code = server.db().where("verify_codes", "user_tel", "13800000001").get(0).getString("verify_code");
		((EditText) set.findViewById(R.id.et_pay_pwd_set_code)).setText(code);
		((EditText) set.findViewById(R.id.et_pay_pwd_set_pwd)).setText("654321");
		((EditText) set.findViewById(R.id.et_pay_pwd_set_pwd_again)).setText("654320");
		set.findViewById(R.id.tv_pay_pwd_set_sure).performClick();
		// The two password fields differ in the last digit, so the screen refuses with
		// account_pay_pwd_differ.
		assertEquals(context.getString(R.string.account_pay_pwd_differ), ShadowToast.getTextOfLatestToast());
		((EditText) set.findViewById(R.id.et_pay_pwd_set_pwd_again)).setText("654321");
		set.findViewById(R.id.tv_pay_pwd_set_sure).performClick();
		Until.clocked(set::isFinishing);

		// The set screen's own result code is handed back, so the pay screen goes on as it would
		// after a real return.
		shadowOf(pay).receiveResult(setIntent, shadowOf(set).getResultCode(), null);
		pay.findViewById(R.id.tv_pay_sure).performClick();
		typePassword(pay, "654321");
		Until.clocked(pay::isFinishing);
		// order_state goes from "1", as order() inserted it, to "2" once the order is paid with
		// the new password.
		assertEquals("2", server.db().where("orders", "order_no", "YC90000001").get(0).getString("order_state"));
	}

	@Test
	public void payAnOrderFromTheBalance() throws Exception {
		PayActivity pay = openPay("YC90000001", "68.00");
		pay.findViewById(R.id.tv_pay_sure).performClick();
		typePassword(pay, "123456");
		Until.clocked(pay::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertEquals("2", server.db().where("orders", "order_no", "YC90000001").get(0).getString("order_state"));
		// The shopping bonus is spent first: 80.00 - 68.00.
		assertEquals("12.00", wallet("1").getString("consumption_fees"));
		// Because the bonus covered all 68.00, the cash balance stays at 520.00.
		assertEquals("520.00", wallet("1").getString("user_fees"));
	}

	@Test
	public void payAnOrderRefusesAWrongPasswordAndAlipayAnswersUnpaid() throws Exception {
		installApp("alipays://platformapi/startApp");
		PayActivity pay = openPay("YC90000001", "68.00");
		pay.findViewById(R.id.tv_pay_sure).performClick();
		typePassword(pay, "111111");
		// The server's error toast appears and the screen stays open, so another method can be
		// tried.
		Until.clocked(() -> "支付密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		pay.findViewById(R.id.cb_pay_type_alipay).performClick();
		// Choosing Alipay clears the balance box here, where the balance alone could pay; in
		// aShortBalanceNeedsAnOnlineMethodForTheRest the box stays checked.
		assertFalse(((CheckBox) pay.findViewById(R.id.cb_pay_blance)).isChecked());
		pay.findViewById(R.id.tv_pay_sure).performClick();
		Until.clocked(() -> "支付宝支付已取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(pay.isFinishing());
		assertEquals("1", server.db().where("orders", "order_no", "YC90000001").get(0).getString("order_state"));
		// An online payment row is written for the full 68.00 even though the payment did not go
		// through.
		assertEquals("68.00", last("online_pays").getString("money"));
	}

	@Test
	public void aPaidAlipayAnswerClosesThePayScreen() throws Exception {
		installApp("alipays://platformapi/startApp");
		// This is set before the pay screen is built, and tearDown sets it back to false.
		PayTask.answerPaid(true);
		PayActivity pay = openPay("YC90000001", "68.00");
		pay.findViewById(R.id.cb_pay_type_alipay).performClick();
		pay.findViewById(R.id.tv_pay_sure).performClick();
		Until.clocked(pay::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
	}

	@Test
	public void aShortBalanceNeedsAnOnlineMethodForTheRest() throws Exception {
		// 10.00 cash plus 20.00 bonus makes 30.00, so 68.00 leaves 38.00 to pay online.
		wallet("1").put("user_fees", "10.00").put("consumption_fees", "20.00");
		installApp("alipays://platformapi/startApp");
		PayActivity pay = openPay("YC90000001", "68.00");
		assertTrue(((CheckBox) pay.findViewById(R.id.cb_pay_blance)).isChecked());
		assertEquals("余额不足，还需支付￥38.00，请选择支付方式", text(pay, R.id.tv_pay_need_pay_amount));
		pay.findViewById(R.id.tv_pay_sure).performClick();
		// With the balance short and no online method chosen, the sure button only shows this
		// hint.
		assertEquals(context.getString(R.string.hint_choose_recharge_type), ShadowToast.getTextOfLatestToast());

		pay.findViewById(R.id.cb_pay_type_alipay).performClick();
		assertTrue(((CheckBox) pay.findViewById(R.id.cb_pay_blance)).isChecked());
		assertEquals("在线支付：￥38.00", text(pay, R.id.tv_pay_need_pay_amount));
		pay.findViewById(R.id.tv_pay_sure).performClick();
		Until.clocked(() -> !server.db().table("online_pays").isEmpty());
		// Only the remainder, 38.00, is sent as the online payment.
		assertEquals("38.00", last("online_pays").getString("money"));
	}

	// --- helpers ---

	/** An unpaid goods order of user 1, as the shop's stand-in keeps them. */
	private JSONObject order(String orderNo, String total) throws Exception {
		// order_state "1" is the unpaid state that the pay tests expect to become "2".
		return server.db().insert("orders", "order_id", new JSONObject().put("order_no", orderNo).put("user_id", "1")
				.put("order_state", "1").put("order_total_fees", total).put("payment_name", ""));
	}

	private JSONObject wallet(String userId) {
		// The first matching row; tests read it and change it in place through this.
		return server.db().where("wallets", "user_id", userId).get(0);
	}

	private JSONObject last(String table) {
		List<JSONObject> rows = server.db().table(table);
		// The most recently added row, by list order; on an empty table get(-1) throws.
		return rows.get(rows.size() - 1);
	}

	/** Lets the system find an app for the scheme, as AppUtils' installed checks ask. */
	private void installApp(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		ComponentName app = new ComponentName("com.example.payapp", "com.example.payapp.Main");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
		// The activity is registered once and given a VIEW filter for the scheme, so resolving
		// such a URL finds it.
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, filterFor(intent));
	}

	private static IntentFilter filterFor(Intent intent) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		// CATEGORY_DEFAULT is needed because lookups with MATCH_DEFAULT_ONLY match only filters
		// that carry it; only the scheme is matched, so any path works.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(intent.getData().getScheme());
		return filter;
	}

	private AccountWithDrawActivity openWithdraw() throws Exception {
		AccountWithDrawActivity withdraw = Robolectric.buildActivity(AccountWithDrawActivity.class).setup().get();
		// Waits until Screens.text gives something for the maximum-amount field, that is, until
		// the screen has filled it.
		Until.clocked(() -> text(withdraw, R.id.tv_with_draw_max_money) != null);
		return withdraw;
	}

	/** Asks for a code as the screen does and reads it where the server keeps it. */
	private String sendCode(AccountWithDrawActivity withdraw) throws Exception {
		withdraw.findViewById(R.id.tv_get_code).performClick();
		// The code is read from the server's verify_codes rows for the user's phone; the idle then
		// runs whatever the send posted back to the screen.
		Until.clocked(() -> !server.db().where("verify_codes", "user_tel", "13800000001").isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		// If several codes exist, the first row is taken.
		return server.db().where("verify_codes", "user_tel", "13800000001").get(0).getString("verify_code");
	}

	private String submitWithdraw(AccountWithDrawActivity withdraw) throws Exception {
		// Clearing first means the wait below ends only on a toast from this submit.
		ShadowToast.reset();
		withdraw.findViewById(R.id.tv_with_draw_sure).performClick();
		Until.clocked(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private PayActivity openPay(String orderSn, String money) throws Exception {
		// The order row is inserted first, so the server knows the order that the pay screen asks
		// about.
		order(orderSn, money);
		Bundle bundle = new Bundle();
		bundle.putInt("mark", 1);
		bundle.putString("order_sn", orderSn);
		bundle.putString("money", money);
		// PayActivity takes its extras inside a Bundle stored under the key "bundle".
		Intent intent = new Intent(context, PayActivity.class).putExtra("bundle", bundle);
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		Until.clocked(() -> pay.findViewById(R.id.tv_pay_sure) != null);
		return pay;
	}

	/** Types the digits on the password pad that PayActivity shows. */
	private void typePassword(PayActivity pay, String digits) {
		// The pad is the content of the latest popup window, so the sure click just before must
		// have opened it.
		View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		int[] keys = {R.id.tv_psw_0, R.id.tv_psw_1, R.id.tv_psw_2, R.id.tv_psw_3, R.id.tv_psw_4, R.id.tv_psw_5,
				R.id.tv_psw_6, R.id.tv_psw_7, R.id.tv_psw_8, R.id.tv_psw_9};
		for (char digit : digits.toCharArray()) {
			// digit - '0' maps '0'..'9' to indexes 0..9 of keys, so '6' gives R.id.tv_psw_6; any
			// other character falls outside the array.
			pad.findViewById(keys[digit - '0']).performClick();
		}
	}

	private static ListView waitForRows(Activity activity, int rows) throws Exception {
		Until.clocked(() -> {
			ListView list = activity.findViewById(R.id.hh_lv_base);
			// Header and footer views are subtracted so that only data rows count; the wait passes
			// at the asked number of rows or more.
			return list != null && list.getAdapter() != null
					&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= rows;
		});
		return activity.findViewById(R.id.hh_lv_base);
	}

	/** The i-th data row of the list, laid out. */
	private static View row(ListView list, int i) {
		// A ListView makes no child views until it is measured and laid out at a fixed size; a row
		// that does not fit in 4000 px comes back as null.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		// Child indexes start at the first visible position, so the headers are added and that
		// position subtracted to reach data row i.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}
}
