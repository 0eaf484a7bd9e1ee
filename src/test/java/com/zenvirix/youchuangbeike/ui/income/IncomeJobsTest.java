/*
 * Checks the income pages against a server that is started before each test and stopped after it,
 * so no rows carry over between tests. The class logs in by itself. The first test goes from the
 * logged-out income page to login, opens the levels, starts a silver upgrade, marks its order paid
 * in the server's database and delivers the payment result by hand. The second opens an advert
 * with visit_time set to 1, then checks the red packet award and the like toggle.
 */
package com.zenvirix.youchuangbeike.ui.income;

import static com.zenvirix.youchuangbeike.Screens.click;
import static com.zenvirix.youchuangbeike.Screens.dialogText;
import static com.zenvirix.youchuangbeike.Screens.open;
import static com.zenvirix.youchuangbeike.Screens.row;
import static com.zenvirix.youchuangbeike.Screens.sure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.ui.PayActivity;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The income home (levels and their upgrade) and the adverts with their red packet, from the income
 * page that the home screen's "我的收益" module opens.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomeJobsTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		server = StubServer.start(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void theLevelUpgradeGoesToPaymentAndThenHoldsTheLevel() throws Exception {
		// logged out, the advert entry goes to login
		IncomeMainActivity income = open(IncomeMainActivity.class, new Intent());
		Until.clocked("income page", () -> income.findViewById(R.id.tv_income_look) != null);
		click(income, R.id.tv_income_look);
		// While logged out, the advert entry starts the login page instead of the advert list.
		assertEquals(LoginActivity.class.getName(), Screens.next(income).intent.getComponent().getClassName());

		Until.loggedIn(income, "13800000001");
		click(income, R.id.tv_income_look);
		IncomeLookMainActivity page = open(IncomeLookMainActivity.class, Screens.next(income).intent);
		// The levels have loaded once the silver line shows its deposit of 99.00.
		Until.clocked("levels", () -> "押金 99.00元".equals(Screens.text(page, R.id.tv_look_income_main_silver)));
		GridView adverts = page.findViewById(R.id.gv_look_income_main);
		assertEquals(2, adverts.getAdapter().getCount());

		click(page, R.id.rl_look_income_main_silver);
		assertEquals("升级为白银会员需交纳押金，确定升级吗？", dialogText());
		// Confirming creates an unpaid upgrade order and starts the payment page for a result.
		sure();
		ShadowActivity shadow = shadowOf(page);
		ShadowActivity.IntentForResult pay = Screens.awaitNext(page);
		assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
		Bundle bundle = pay.intent.getBundleExtra("bundle");
		assertEquals(5, bundle.getInt("mark"));
		assertEquals("99.00", bundle.getString("money"));
		// The order_sn in the bundle keys the user_upgrades row, which still has pay_state 0 at
		// this point.
		assertEquals("0", row(server, "user_upgrades", "user_upgrade_no", bundle.getString("order_sn")).getString("pay_state"));

		// paid (the cashier's part): the page reloads as a silver member, who may not take gold
		row(server, "user_upgrades", "user_upgrade_no", bundle.getString("order_sn")).put("pay_state", "1");
		// The current adapter is kept so that the reload shows up as the grid getting a different
		// adapter instance.
		ListAdapter shown = adverts.getAdapter();
		shadow.receiveResult(pay.intent, Activity.RESULT_OK, null);
		Until.clocked("reloaded levels", () -> adverts.getAdapter() != shown);
		click(page, R.id.rl_look_income_main_gold);
		// A silver member is refused gold with a toast, and a second tap on silver offers to renew
		// the deposit.
		Until.toast("您已是白银会员，每天可领3次广告红包，不能升级为其他等级");
		click(page, R.id.rl_look_income_main_silver);
		assertEquals("您已是白银会员，每天可领3次广告红包，确定续交押金吗？", dialogText());
	}

	@Test
	public void theAdvertCountdownOpensTheRedPacketOnce() throws Exception {
		// visit_time 1 on advert 1 sets the countdown the detail page runs before it shows the red
		// packet.
		row(server, "red_adverts", "red_advert_id", "1").put("visit_time", "1");
		Until.loggedIn(RuntimeEnvironment.getApplication(), "13800000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertDetailActivity.class)
				.putExtra("advert_id", "1").putExtra("mark", 1).putExtra("title", "高山绿茶新品上市");
		AdvertDetailActivity detail = open(AdvertDetailActivity.class, intent);
		Until.clocked("red packet", () -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			TextView amount = dialog == null ? null : dialog.findViewById(R.id.tv_red_packet_amount);
			return amount != null && "1.88".equals(amount.getText().toString());
		});
		// Opening the packet stores an award row for user 1 with this advert's id.
		assertEquals("1", row(server, "red_awards", "user_id", "1").getString("red_advert_id"));

		// likes: one click likes, the next takes it back
		TextView praise = detail.findViewById(R.id.tv_advert_detail_praise);
		assertEquals("12", praise.getText().toString());
		praise.performClick();
		Until.toast("点赞成功");
		assertEquals("13", praise.getText().toString());
		praise.performClick();
		Until.toast("已取消点赞");
		assertEquals("12", praise.getText().toString());
	}
}
