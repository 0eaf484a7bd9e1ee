/*
 * Covers the spread and lucky-wheel pages against a server started for each test. The spread lists
 * put several items in each row, so clickItem reaches one item inside a row view. The saved code
 * image is checked on disk, and the poster's QR code is decoded with ZXing and compared with
 * another user's. The wheel test hooks the end of the spin to tap again and checks the final
 * rotation against the won option. It then raises the fee above the balance, so the next draw goes
 * to recharge. The winnings tests check which prize rows open the goods page.
 */
package com.zenvirix.youchuangbeike.ui.income;

import static com.zenvirix.youchuangbeike.Screens.click;
import static com.zenvirix.youchuangbeike.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.api.IncomeApi;
import com.zenvirix.youchuangbeike.base.account.ui.AccountRechargeActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsGoodsInfoActivity;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;
import com.zenvirix.youchuangbeike.view.turnstable.LuckPanLayout;
import com.zenvirix.youchuangbeike.view.turnstable.RotatePan;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Spread (code templates, saving a code image, registration posters) and the lucky wheel, from the
 * income page.
 */
@RunWith(RobolectricTestRunner.class)
public class SpreadAndLuckJobsTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		server = StubServer.start(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Clicks the item at this position of a list whose rows hold several items (HHMultiItemRowListAdapter). */
	private static void clickItem(ListView list, int rowPosition, int cell) {
		ListAdapter adapter = list.getAdapter();
		// Adapter positions come after the headers, so their count is added; each row is a
		// ViewGroup whose children are the items, and cell picks one of them.
		ViewGroup row = (ViewGroup) adapter.getView(list.getHeaderViewsCount() + rowPosition, null, list);
		row.getChildAt(cell).performClick();
	}

	static boolean filled(ListView list) {
		// A list counts as filled once its adapter holds more entries than headers; a missing list
		// or adapter counts as not filled.
		return list != null && list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
	}

	@Test
	public void aCodeTemplateOpensAndItsImageIsSaved() throws Exception {
		IncomeMainActivity income = open(IncomeMainActivity.class, new Intent());
		Until.clocked("income page", () -> income.findViewById(R.id.tv_income_promotion) != null);
		click(income, R.id.tv_income_promotion);
		SpreadMainActivity spread = open(SpreadMainActivity.class, Screens.next(income).intent);
		Until.clocked("spread set", () -> "好友扫码注册，您得奖励".equals(Screens.text(spread, R.id.tv_spread_main_code_desc)));
		// logged out, either entry goes to login
		click(spread, R.id.tv_spread_main_code);
		assertEquals(LoginActivity.class.getName(), Screens.next(spread).intent.getComponent().getClassName());

		Until.loggedIn(spread, "13800000001");
		click(spread, R.id.tv_spread_main_code);
		SpreadCodeListActivity codes = open(SpreadCodeListActivity.class, Screens.next(spread).intent);
		Until.clocked("templates", () -> filled(codes.findViewById(R.id.lv_advert_list)));
		// Row 0, second item: the template with code_id 4.
		clickItem(codes.findViewById(R.id.lv_advert_list), 0, 1);
		Intent detailIntent = Screens.next(codes).intent;
		assertEquals("4", detailIntent.getStringExtra("code_id"));

		SpreadCodeDetailActivity detail = open(SpreadCodeDetailActivity.class, detailIntent);
		Until.clocked("template detail", () -> detail.findViewById(R.id.tv_spread_code_detail_save) != null);
		click(detail, R.id.tv_spread_code_detail_save);
		String text = ShadowToast.getTextOfLatestToast();
		// The toast text is the prefix followed by the saved path, and the file at that path must
		// not be empty.
		assertTrue(text, text.startsWith("图片已保存到"));
		assertTrue(new File(text.substring("图片已保存到".length())).length() > 0);
	}

	@Test
	public void aRegistrationPosterOpensWithItsShareAddressAndCode() throws Exception {
		Until.loggedIn(RuntimeEnvironment.getApplication(), "13800000001");
		SpreadRegistListActivity posters = open(SpreadRegistListActivity.class, new Intent());
		Until.clocked("posters", () -> filled(posters.findViewById(R.id.lv_advert_list)));
		clickItem(posters.findViewById(R.id.lv_advert_list), 0, 0);
		Intent intent = Screens.next(posters).intent;
		assertEquals(SpreadRegistDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("邀请好友一起赚", intent.getStringExtra("title"));
		assertEquals("http://127.0.0.1/share/regist-1.html", intent.getStringExtra("url"));
		// the code is a QR code of the user's own invite code: another user's differs
		String theirs = new JSONObject(IncomeApi.getExtensionTemplateList("1", "2", 1)).getJSONObject("result")
				.getString("invite_qr_code");
		assertNotEquals(readQrCode(theirs), readQrCode(intent.getStringExtra("codeUrl")));
	}

	private static String readQrCode(String url) throws Exception {
		BufferedImage image = ImageIO.read(new URL(url));
		// Reads every pixel as a packed ARGB int, row by row with a stride of the width, the form
		// RGBLuminanceSource takes.
		int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		// HybridBinarizer turns the luminance into black and white for QRCodeReader; decode throws
		// if no code is found, and that fails the test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
	}

	@Test
	public void theWheelStopsOnTheWonPrizeAndTheNextDrawAsksForMoney() throws Exception {
		Until.loggedIn(RuntimeEnvironment.getApplication(), "13800000001");
		LuckTurnTableActivity wheel = open(LuckTurnTableActivity.class, new Intent());
		// The wheel is ready once the pan exists and holds six options.
		Until.clocked("options", () -> wheel.findViewById(R.id.rp_luck_turntable) != null
				&& ((RotatePan) wheel.findViewById(R.id.rp_luck_turntable)).getCount() == 6);
		RotatePan pan = wheel.findViewById(R.id.rp_luck_turntable);
		// a tap while the wheel still turns, just before it stops, draws nothing
		boolean[] drawingAgain = {false};
		LuckPanLayout panLayout = wheel.findViewById(R.id.lp_luck_turntable);
		// The listener is replaced, so it taps the button just before the spin counts as ended,
		// notes whether a progress dialog for a new draw appeared, and then passes the index to
		// the activity's own onAnimationEnd for the normal end handling.
		panLayout.setAnimationEndListener(index -> {
			click(wheel, R.id.img_luck_turntable_button);
			drawingAgain[0] = ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing();
			wheel.onAnimationEnd(index);
		});

		click(wheel, R.id.img_luck_turntable_button);
		// the wheel turns for 5 s, then shows the server's message
		Until.clocked("the wheel stops", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.albetia.hhbaseutils.R.id.hh_tv_dialog_msg) != null);
		// The tap during the spin must not have started another draw.
		assertFalse(drawingAgain[0]);
		List<JSONObject> mine = server.db().where("user_winnings", "user_id", "1");
		// The newest winning row of user 1 is the draw just made; option_id counts from 1, so the
		// sector index is option_id - 1.
		JSONObject won = mine.get(mine.size() - 1);
		int index = Integer.parseInt(won.getString("option_id")) - 1;
		// the won prize's sector (60 degrees each, the first from the top) sits under the pointer
		assertEquals((360 - (index + 0.5f) * 60) % 360, pan.getRotation() % 360, 0.01f);
		String msg = Screens.dialogText();
		assertTrue(msg, msg.endsWith(won.getString("option_name")));

		// the day's free draw is used, and the balance is less than a paid draw: the recharge page opens
		server.db().table("game_set").get(0).put("fee", "100000.00");
		// The result dialog is closed before the next tap.
		Screens.sure();
		click(wheel, R.id.img_luck_turntable_button);
		Intent recharge = Screens.awaitNext(wheel).intent;
		assertEquals(AccountRechargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals("100000.00", recharge.getStringExtra("money"));
	}

	@Test
	public void aGoodsPrizeOfTheWinningsOpensItsGoods() throws Exception {
		Until.loggedIn(RuntimeEnvironment.getApplication(), "13800000002");
		LuckTurnTableActivity wheel = open(LuckTurnTableActivity.class, new Intent());
		Until.clocked("the wheel", () -> wheel.findViewById(R.id.tv_turntable_win_record) != null);
		click(wheel, R.id.tv_turntable_win_record);
		LuckWinnerListActivity wins = open(LuckWinnerListActivity.class, Screens.next(wheel).intent);
		Until.clocked("winnings", () -> filled(wins.findViewById(com.albetia.hhbaseutils.R.id.hh_lv_base)));
		ListView list = wins.findViewById(com.albetia.hhbaseutils.R.id.hh_lv_base);
		// The first real row's receive button opens that prize's goods page with goods_id 3,
		// key_id 1 and order_source 3.
		android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.tv_item_game_answer_receive).performClick();
		Intent goods = Screens.next(wins).intent;
		assertEquals(ShopsGoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("3", goods.getStringExtra("goods_id"));
		assertEquals("1", goods.getStringExtra("key_id"));
		assertEquals("3", goods.getStringExtra("order_source"));
	}

	@Test
	public void aClaimedPrizeInAReusedRowOpensNothing() throws Exception {
		// Adds a claimed prize, is_whether 1, for user 2, so the list holds a claimed row next to
		// an unclaimed one.
		server.db().table("user_winnings").add(new JSONObject().put("user_winning_id", "9").put("user_winning_sn", "WN202405030009")
				.put("user_id", "2").put("option_id", "3").put("option_name", "高山绿茶").put("option_type", "1").put("key_id", "3")
				.put("user_winning_amount", "0.00").put("is_whether", "1").put("add_time", "2024-05-03 09:00:00"));
		Until.loggedIn(RuntimeEnvironment.getApplication(), "13800000002");
		LuckWinnerListActivity wins = open(LuckWinnerListActivity.class, new Intent());
		Until.clocked("winnings", () -> filled(wins.findViewById(com.albetia.hhbaseutils.R.id.hh_lv_base)));
		ListView list = wins.findViewById(com.albetia.hhbaseutils.R.id.hh_lv_base);
		int top = list.getHeaderViewsCount();
		// The view for position top+1 is built first and then reused as convertView for position
		// top, the way ListView recycles rows.
		android.view.View row = list.getAdapter().getView(top + 1, null, list);
		list.getAdapter().getView(top, row, list);
		TextView receive = row.findViewById(R.id.tv_item_game_answer_receive);
		// Bound to the claimed row, the reused view reads received, and clicking it starts
		// nothing.
		assertEquals(wins.getString(R.string.received), receive.getText().toString());
		receive.performClick();
		assertNull(shadowOf(wins).getNextStartedActivity());
		// Binding the same view back to top+1 must reset the text to receive, so no state from the
		// claimed row carries over.
		list.getAdapter().getView(top + 1, row, list);
		assertEquals(wins.getString(R.string.receive), receive.getText().toString());
	}
}
