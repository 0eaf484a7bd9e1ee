/*
 * Drives the cooperation screens end to end against a fresh StubServer for each test. Each test
 * logs a phone number in with Until.loggedIn, opens an activity through Screens.open, clicks
 * views, and checks the toasts that each validation step raises, in order. Screens that are
 * started for a result are captured with Screens.next, and their answers are handed back by hand
 * through receiveResult. Payment is checked at the hand-off, through the PayActivity intent's
 * bundle. It is then checked again by looking up the row the server stored under the bundle's
 * order number.
 */
package com.zenvirix.youchuangbeike.ui.cooperation;

import static com.zenvirix.youchuangbeike.Screens.click;
import static com.zenvirix.youchuangbeike.Screens.open;
import static com.zenvirix.youchuangbeike.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.ui.PayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * The want-to-cooperate hub and the applications it opens: partner, branch company, supplier with its
 * next step, adverts and their records.
 */
@RunWith(RobolectricTestRunner.class)
public class CooperationJobsTest {

	/**
	 * A new instance is started before every test and stopped after it, and each test reads its
	 * rows through this field.
	 */
	private StubServer server;

	@Before
	public void start() throws Exception {
		server = StubServer.start(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Builds an explicit intent aimed at the given activity class, for screens whose extras the
	 * test supplies itself instead of taking them from a previous screen.
	 */
	private static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/**
	 * Takes the next activity the given screen started and requires it to be PayActivity. It
	 * returns that intent's "bundle" extra, which carries the mark, money and order_sn values the
	 * tests check.
	 */
	private static Bundle payment(Activity activity) throws Exception {
		Intent pay = Screens.awaitNext(activity).intent;
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		return pay.getBundleExtra("bundle");
	}

	@Test
	public void theHubRoutesEachItemByItsState() throws Exception {
		// The account logged in first is answered with a toast on the branch-company item instead
		// of getting the application form.
		Until.loggedIn(RuntimeEnvironment.getApplication(), "13800000002");
		UserWantCooperateActivity first = open(UserWantCooperateActivity.class, new Intent());
		// The hub's items appear only after its data loads, so clicking before this wait would
		// find no view.
		Until.clocked("items", () -> first.findViewById(R.id.linearlayout_branch_company) != null);
		UserWantCooperateActivity hub = first;
		click(hub, R.id.linearlayout_branch_company);
		Until.toast("您已是分公司");

		// A new hub is opened after switching accounts, so its items are loaded for the second
		// account rather than reused from the first hub.
		Until.loggedIn(hub, "13800000001");
		UserWantCooperateActivity second = open(UserWantCooperateActivity.class, new Intent());
		Until.clocked("items", () -> second.findViewById(R.id.linearlayout_branch_company) != null);
		hub = second;
		click(hub, R.id.linearlayout_branch_company);
		Intent company = Screens.next(hub).intent;
		assertEquals(CompanyApplyActivity.class.getName(), company.getComponent().getClassName());
		// The fee travels as a preformatted string, and no branch_company_id extra is set for this
		// account.
		assertEquals("5000.00", company.getStringExtra("company_fees"));
		assertEquals(null, company.getStringExtra("branch_company_id"));
		click(hub, R.id.linearlayout_associate);
		Intent partner = Screens.next(hub).intent;
		assertEquals("3000", partner.getStringExtra("province_partner_fee"));
		click(hub, R.id.linearlayout_supplier);
		// isApply is passed as an int, and 0 is only the default for a missing extra, so this
		// check also fails if the hub leaves the extra out.
		assertEquals(1, Screens.next(hub).intent.getIntExtra("isApply", 0));
	}

	@Test
	public void aBranchCompanyIsAppliedForInAFreeProvinceAndPaid() throws Exception {
		Until.loggedIn(RuntimeEnvironment.getApplication(), "13800000001");
		// The fee extra is echoed into the submit button's label, as the next assertion checks.
		CompanyApplyActivity form = open(CompanyApplyActivity.class, intent(CompanyApplyActivity.class)
				.putExtra("company_fees", "5000.00").putExtra("company_agreement_url", "http://127.0.0.1/a.html"));
		assertEquals("提交并支付押金5000.00元", ((TextView) form.findViewById(R.id.tv_sumit_pay)).getText().toString());
		// The province is the first thing validated, so submitting the empty form stops there with
		// a toast.
		click(form, R.id.tv_sumit_pay);
		Until.toast("请选择省份");

		click(form, R.id.tv_province);
		ShadowActivity.IntentForResult pick = Screens.next(form);
		// apply_type "2" marks a branch-company pick; the partner form sends "1" to the same kind
		// of list.
		assertEquals("2", pick.intent.getStringExtra("apply_type"));
		CompanyApplySelectProvinceList provinces = open(CompanyApplySelectProvinceList.class, pick.intent);
		Until.clocked("provinces", () -> provinces.findViewById(R.id.listView_select_province) != null
				&& ((ListView) provinces.findViewById(R.id.listView_select_province)).getAdapter() != null);
		ListView list = provinces.findViewById(R.id.listView_select_province);
		// Position 2 is refused with a toast because that province already has a branch company,
		// and the test then picks again.
		list.performItemClick(null, 2, 2);
		Until.toast("该省份已有分公司，请选择其他省份");
		// Position 0 is accepted, so the list finishes with a result; its result code and intent
		// are relayed to the form by hand on the next line.
		list.performItemClick(null, 0, 0);
		assertTrue(provinces.isFinishing());
		shadowOf(form).receiveResult(pick.intent, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
		assertEquals("北京市", ((TextView) form.findViewById(R.id.tv_province)).getText().toString());

		// The text fields are filled before submitting again, so the next rule reached is the
		// front ID photo.
		SupplierApplicationTest.type(form, R.id.et_name, "王磊");
		SupplierApplicationTest.type(form, R.id.et_contact_number, "13900000003");
		SupplierApplicationTest.type(form, R.id.et_industry, "餐饮");
		SupplierApplicationTest.type(form, R.id.et_team_num, "8");
		SupplierApplicationTest.type(form, R.id.et_office_city, "北京");
		click(form, R.id.tv_sumit_pay);
		Until.toast("请上传身份证正面照");
		// Both ID photos go through the chooser's camera item, so the following submit reaches the
		// agreement check.
		SupplierApplicationTest.pickPhoto(form, R.id.image_id_card_front);
		SupplierApplicationTest.pickPhoto(form, R.id.image_id_card_back);
		click(form, R.id.tv_sumit_pay);
		Until.toast("请先同意分公司合作协议");
		((CheckBox) form.findViewById(R.id.cb_branch_agreement)).setChecked(true);
		click(form, R.id.tv_sumit_pay);
		// Submitting with everything in place starts PayActivity instead of raising another toast.
		Bundle pay = payment(form);
		// mark tells PayActivity what is being paid for: 4 here, 3 for a provincial partner and 2
		// for an advert in the other tests.
		assertEquals(4, pay.getInt("mark"));
		assertEquals("5000.00", pay.getString("money"));
		// The stored row is found by the order number PayActivity received, which ties the payment
		// to this application; province_id must be the id behind the list row picked at position
		// 0.
		JSONObject company = row(server, "branch_companies", "order_sn", pay.getString("order_sn"));
		assertEquals("11", company.getString("province_id"));
		// A new branch-company application is stored with audit_state "0".
		assertEquals("0", company.getString("audit_state"));
		// The ID photo was uploaded before the row was written, so the stored field holds a path
		// under /files/ rather than image data.
		assertTrue(company.getString("id_card_face").contains("/files/"));
	}

	@Test
	public void aProvincialPartnerNeedsPhotosAProvinceAndTheProtocol() throws Exception {
		Until.loggedIn(RuntimeEnvironment.getApplication(), "13800000001");
		UserPartnerApplyActivity form = open(UserPartnerApplyActivity.class, intent(UserPartnerApplyActivity.class)
				.putExtra("country_partner_fee", "10000").putExtra("province_partner_fee", "3000")
				.putExtra("partner_introduction_url", "http://127.0.0.1/p.html"));
		// The form's button only exists once its layout is set up, so the test waits for it before
		// clicking.
		Until.clocked("form", () -> form.findViewById(R.id.tv_upa_sure) != null);
		click(form, R.id.tv_upa_sure);
		Until.toast("请选择身份证正面照");
		SupplierApplicationTest.pickPhoto(form, R.id.img_upa_positive);
		SupplierApplicationTest.pickPhoto(form, R.id.img_upa_opposite);
		((ViewPager) form.findViewById(R.id.vp_upa_type)).setCurrentItem(1);
		click(form, R.id.tv_upa_sure);
		Until.toast("请选择省份");

		click(form, R.id.ll_upa_province);
		ShadowActivity.IntentForResult pick = Screens.next(form);
		assertEquals("1", pick.intent.getStringExtra("apply_type"));
		// The pick is answered directly with RESULT_OK and the provinceId and provinceName extras,
		// which the form reads back; 41 then shows up as the stored province_id.
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("provinceId", "41").putExtra("provinceName", "河南省"));
		SupplierApplicationTest.type(form, R.id.et_upa_recommend, "13800000002");
		click(form, R.id.tv_upa_sure);
		// Photos, province and recommender are all in place, so the submit stops only at the
		// unticked protocol.
		Until.toast("请先同意合伙人协议");
		((CheckBox) form.findViewById(R.id.cb_upa_protocol)).setChecked(true);
		click(form, R.id.tv_upa_sure);
		Bundle pay = payment(form);
		assertEquals(3, pay.getInt("mark"));
		assertEquals("3000", pay.getString("money"));
		// For partners the order number is kept in partner_no, not in an order_sn column.
		assertEquals("41", row(server, "partners", "partner_no", pay.getString("order_sn")).getString("province_id"));
	}

	@Test
	public void anAdvertIsAppliedForAndItsRecordsAreDeletedOrPaidAgain() throws Exception {
		Until.loggedIn(RuntimeEnvironment.getApplication(), "13800000001");
		UserAdApplyActivity form = open(UserAdApplyActivity.class, new Intent());
		// The form is ready once the server's conditions have set the count to its starting value
		// of 1000.
		Until.clocked("conditions", () -> "1000".equals(Screens.text(form, R.id.et_count)));
		EditText count = form.findViewById(R.id.et_count);
		assertEquals("1000次起投，每次0.10元", ((TextView) form.findViewById(R.id.tv_ad_hint)).getText().toString());
		// At the 1000 minimum the minus button leaves the count unchanged, while plus adds a step
		// of 1000, giving 2000.
		click(form, R.id.image_reduce);
		assertEquals("1000", count.getText().toString());
		click(form, R.id.image_add);
		assertEquals("2000", count.getText().toString());
		click(form, R.id.tv_submit);
		// The title is the first field checked on submit.
		Until.toast("请输入广告标题");
		SupplierApplicationTest.type(form, R.id.et_title, "周末促销");
		SupplierApplicationTest.type(form, R.id.et_name_ad, "优创门店");
		SupplierApplicationTest.type(form, R.id.et_name, "张晓明");
		SupplierApplicationTest.type(form, R.id.et_phone, "13800000001");
		click(form, R.id.tv_submit);
		Bundle pay = payment(form);
		assertEquals(2, pay.getInt("mark"));
		// 2000 times at 0.10 each, as the hint states, gives 200.00.
		assertEquals("200.00", pay.getString("money"));

		UserAdRecordListActivity records = open(UserAdRecordListActivity.class, new Intent());
		// Waits for at least three rows past the headers, so the newest unpaid record and a paid
		// one can both be found below.
		Until.clocked("records", () -> {
			ListView rows = records.findViewById(com.albetia.hhbaseutils.R.id.hh_lv_base);
			return rows != null && rows.getAdapter() != null && rows.getAdapter().getCount() >= 3 + rows.getHeaderViewsCount();
		});
		ListView list = records.findViewById(com.albetia.hhbaseutils.R.id.hh_lv_base);
		// Adapter positions include header views, so rows are indexed starting from the header
		// count.
		int first = list.getHeaderViewsCount();
		// the newest (unpaid) first: it can be deleted
		android.view.View unpaid = list.getAdapter().getView(first, null, list);
		assertEquals("未支付", ((TextView) unpaid.findViewById(R.id.tv_pay_state)).getText().toString());
		unpaid.findViewById(R.id.tv_ad_del).performClick();
		Until.toast("删除成功");
		// Deletion is confirmed in the server's table by the unpaid order's number, not only by
		// the toast.
		assertTrue(server.db().where("advert_applications", "advert_application_no", pay.getString("order_sn")).isEmpty());
		// a paid one is bought again as a new order (looked up by its state: the page's second load,
		// from its onResume, may still put the deleted row back in the list)
		android.view.View paid = null;
		// Stops at the first row whose button reads 再次购买; each getView call with no view to reuse
		// builds a new row bound to that position.
		for (int i = first; paid == null && i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			if ("再次购买".equals(((TextView) row.findViewById(R.id.tv_ad_go)).getText().toString())) {
				paid = row;
			}
		}
		// Fails if no paid record was listed.
		assertNotNull(paid);
		paid.findViewById(R.id.tv_ad_go).performClick();
		Bundle again = payment(records);
		assertEquals("200.00", again.getString("money"));
		// The buy-again order must be the newest of user 1's applications and carry a number other
		// than the fixed one checked last. This shows that buying again creates a new order
		// instead of reusing an existing record.
		List<JSONObject> mine = server.db().where("advert_applications", "user_id", "1");
		assertEquals(again.getString("order_sn"), mine.get(mine.size() - 1).getString("advert_application_no"));
		assertFalse(again.getString("order_sn").equals("AD202405010001"));
	}
}
