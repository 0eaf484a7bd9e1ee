/*
 * Exercises the member's own sign-in QR code screen. Unlike the staff tests, it starts its own
 * server in setUp and logs in as member 2 with a phone number. It stops the server again in
 * tearDown. The flows choose a store through the store list and pass the result back by hand, then
 * open the sign-in and reward lists for that store. They also save the code as a picture and read
 * it back with ZXing to check what it holds.
 */
package com.zenvirix.youchuangbeike.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;

import com.albetia.hhbaseutils.ModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.api.ApiRequests;
import com.zenvirix.youchuangbeike.model.store.StoreRewardRecordModel;
import com.zenvirix.youchuangbeike.model.store.StoreSignUserInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * A member's sign-in QR code: for the store chosen from the store list, with the member's sign-ins
 * and rewards there, and saved as a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSignInTest {

	/**
	 * The server for the current test, replaced in the test that stops and restarts it so tearDown
	 * always stops a live one.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// The server has to be running before the login, because logging in goes through it.
		server = StubServer.start(0);
		// member 2 of the seed data, 李静
		Until.loggedIn(RuntimeEnvironment.getApplication(), "13800000002");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theMembersCodeForAChosenStoreWithItsSignInsAndRewards() throws Exception {
		StoreMemberSignInActivity signIn = Screens.open(StoreMemberSignInActivity.class);
		// Without a chosen store, the screen still loads the member's profile successfully.
		assertEquals(HHLoadState.SUCCESS, signIn.getLoadViewManager().getLoadState());
		assertEquals("李静", Screens.text(signIn, R.id.tv_sign_in_nickname));
		assertEquals("女", Screens.text(signIn, R.id.tv_sign_in_sex));

		// The title opens the list of the member's stores.
		signIn.findViewById(R.id.hh_tv_top_title).performClick();
		Intent storesIntent = Screens.started(signIn, StoreMerchantApplyListActivity.class);
		StoreMerchantApplyListActivity stores = Screens.open(StoreMerchantApplyListActivity.class, storesIntent);
		ListView rows = stores.findViewById(R.id.hh_lv_base);
		// The member belongs to two stores.
		assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		// Picking a store finishes the list with a result that carries the store.
		assertTrue(stores.isFinishing());
		shadowOf(signIn).receiveResult(storesIntent, Activity.RESULT_OK, shadowOf(stores).getResultIntent());
		// The title changes as soon as the result is received, while the member's details for that
		// store arrive asynchronously.
		assertEquals("优创贝客旗舰店", Screens.text(signIn, R.id.hh_tv_top_title));
		Until.done(() -> "李静".equals(Screens.text(signIn, R.id.tv_sign_in_real_name)));

		signIn.findViewById(R.id.tv_sign_in_sign_in_list).performClick();
		Intent listIntent = Screens.started(signIn, SignInListActivity.class);
		// The chosen store is the one with id "1", and it is passed on to the sign-in list.
		assertEquals("1", listIntent.getStringExtra("merchant_id"));
		SignInListActivity list = Screens.open(SignInListActivity.class, listIntent);
		assertEquals("累计签到3天", Screens.text(list, R.id.tv_sign_total_sign));
		// the member's own list offers no memo
		assertEquals(View.GONE, list.findViewById(R.id.tv_sign_top_edit).getVisibility());

		signIn.findViewById(R.id.tv_sign_in_reward_list).performClick();
		StoreRewardRecordListActivity rewards = Screens.open(StoreRewardRecordListActivity.class,
				Screens.started(signIn, StoreRewardRecordListActivity.class));
		ListView records = rewards.findViewById(R.id.hh_lv_base);
		// The first data row, past any headers, is the member's only reward record.
		StoreRewardRecordModel record = (StoreRewardRecordModel) records.getAdapter().getItem(records.getHeaderViewsCount());
		assertEquals("老会员答谢", record.getActivity_title());
		assertEquals("智能手环", record.getReward_name());
	}

	@Test
	public void theCodeHoldsTheUserAndIsSaved() throws Exception {
		// Fetches the same user info the screen uses, for user "2" and store "0", so its code
		// picture link can be checked.
		StoreSignUserInfoModel info = ModelUtils.getModel(StoreSignUserInfoModel.class, ApiRequests.signUserInfo("2", "0"));
		StoreMemberSignInActivity signIn = Screens.open(StoreMemberSignInActivity.class);
		signIn.findViewById(R.id.hh_ll_top_more).performClick();
		// String.valueOf turns a missing toast text into "null", so the wait does not fail before
		// the first toast.
		Until.done(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载完成，已保存到："));
		// The saved file's path is everything after the fixed toast prefix.
		File saved = new File(ShadowToast.getTextOfLatestToast().substring("下载完成，已保存到：".length()));
		assertTrue(saved.isFile());
		// The code in the saved picture encodes just the user id.
		assertEquals("2", readQrCode(saved));
		assertTrue(info.getQr_code().endsWith(".png"));
	}

	@Test
	public void withoutAStoreThereAreNoSignIns() throws Exception {
		StoreMemberSignInActivity signIn = Screens.open(StoreMemberSignInActivity.class);
		signIn.findViewById(R.id.tv_sign_in_sign_in_list).performClick();
		Intent listIntent = Screens.started(signIn, SignInListActivity.class);
		// With no store chosen, store id "0" is sent, and the list has nothing to show.
		assertEquals("0", listIntent.getStringExtra("merchant_id"));
		assertEquals(HHLoadState.NODATA, Screens.open(SignInListActivity.class, listIntent).getLoadViewManager().getLoadState());
	}

	private static String readQrCode(File png) throws Exception {
		// Decodes the saved PNG and copies its pixels into one int array, row by row, as
		// RGBLuminanceSource expects.
		android.graphics.Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// HybridBinarizer turns the grey levels into black and white for QRCodeReader, which
		// throws when no code is found instead of returning null.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	@Test
	public void savingTheCodeAfterAFailedReloadSaysItFailed() throws Exception {
		StoreMemberSignInActivity signIn = Screens.open(StoreMemberSignInActivity.class);
		signIn.findViewById(R.id.hh_tv_top_title).performClick();
		Intent storesIntent = Screens.started(signIn, StoreMerchantApplyListActivity.class);
		StoreMerchantApplyListActivity stores = Screens.open(StoreMerchantApplyListActivity.class, storesIntent);
		ListView rows = stores.findViewById(R.id.hh_lv_base);
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		// The server is stopped before the chosen store is handed back, so the reload it triggers
		// fails.
		server.stop();
		shadowOf(signIn).receiveResult(storesIntent, Activity.RESULT_OK, shadowOf(stores).getResultIntent());
		Until.done(() -> signIn.getLoadViewManager().getLoadState() == HHLoadState.FAILED);
		signIn.findViewById(R.id.hh_ll_top_more).performClick();
		// After the failed load there is no picture to save, and the save reports the failure.
		assertEquals("图片下载失败", ShadowToast.getTextOfLatestToast());
		// A new server is started so that tearDown has one to stop.
		server = StubServer.start(0);
	}
}
