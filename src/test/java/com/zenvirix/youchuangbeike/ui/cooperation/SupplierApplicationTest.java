/*
 * Follows a supplier application from its introduction screen to submission, opening each screen
 * from the intent the previous one started. Picker results are relayed by hand through
 * receiveResult. Text goes in through type and ID photos through pickPhoto, and
 * CooperationJobsTest uses both helpers too. Each submit is first made with something missing, to
 * check the toast that names the missing item. The outcome is read back from the row StubServer
 * stored for user 1, where the picker choices appear as numeric codes.
 */
package com.zenvirix.youchuangbeike.ui.cooperation;

import static com.zenvirix.youchuangbeike.Screens.click;
import static com.zenvirix.youchuangbeike.Screens.open;
import static com.zenvirix.youchuangbeike.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The supplier application from its introduction: the form, the business model picker, the next step
 * with its two pickers and ID photos, and what the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplierApplicationTest {

	/**
	 * A new instance is started before every test and stopped after it.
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

	private static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/** Picks a photo for an ID image: the camera item of the base screen's chooser, answered with a picture. */
	static void pickPhoto(Activity activity, int imageId) {
		// Clicking the image opens the base screen's chooser dialog, and item 0 starts the request
		// captured on the next line.
		click(activity, imageId);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = Screens.next(activity);
		// Any bitmap will do; it is returned in the "data" extra with RESULT_OK, the shape of a
		// camera thumbnail result, for the screen's onActivityResult to read.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	/**
	 * Sets text directly on the EditText, so no key events or focus changes happen; the id must
	 * belong to an EditText or the cast fails.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void aSupplierApplicationGoesThroughItsNextStep() throws Exception {
		Until.loggedIn(RuntimeEnvironment.getApplication(), "13800000001");
		UserSupplierApplyIntroduActivity intro = open(UserSupplierApplyIntroduActivity.class,
				intent(UserSupplierApplyIntroduActivity.class).putExtra("url", "http://127.0.0.1/s.html").putExtra("isApply", 1));
		click(intro, R.id.tv_right_now_join);
		UserSupplierApplyActivity form = open(UserSupplierApplyActivity.class, Screens.next(intro).intent);
		// Submitting the empty form stops at the brand name, the first field checked.
		click(form, R.id.tv_next_step);
		Until.toast("请输入品牌名称");
		// The two arrays are paired by index and must stay the same length; for example, the last
		// entry lands in et_operation_time and comes back as business_time "5年".
		int[] edits = {R.id.et_brand_name, R.id.et_company_name, R.id.et_brand_introduction, R.id.et_brand_category,
				R.id.et_product_categories, R.id.et_star_product, R.id.et_sales_platform, R.id.et_minimum_inventory,
				R.id.et_delivery_city, R.id.et_scale_expect, R.id.et_operation_time};
		String[] texts = {"清泉", "清泉饮品有限公司", "天然泉水", "饮品", "矿泉水", "山泉水", "天猫", "500", "杭州", "年销千万", "5年"};
		for (int i = 0; i < edits.length; i++) {
			type(form, edits[i], texts[i]);
		}
		// With every text field filled, the business model is the one remaining rule.
		click(form, R.id.tv_next_step);
		Until.toast("请选择经营模式");
		click(form, R.id.tv_bussiness_model);
		ShadowActivity.IntentForResult model = Screens.next(form);
		UserBussinessModelSelectActivity picker = open(UserBussinessModelSelectActivity.class, model.intent);
		// tv_dealer finishes the picker with a result, which the form then receives by hand; the
		// stored business_type "2" is the code for this choice.
		click(picker, R.id.tv_dealer);
		shadowOf(form).receiveResult(model.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		click(form, R.id.tv_next_step);

		// Submitting with every rule met starts the next step, which is built from that intent.
		ShadowActivity.IntentForResult next = Screens.next(form);
		BussinessApplyNextStepActivity step = open(BussinessApplyNextStepActivity.class, next.intent);
		click(step, R.id.tv_brand_influence);
		ShadowActivity.IntentForResult influence = Screens.next(step);
		UserBussinessModelSelectActivity second = open(UserBussinessModelSelectActivity.class, influence.intent);
		// Opened from the next step, the same picker class shows the brand-influence options, so
		// tv_brand_side reads 全国 here; choosing it gives brand_influence_type "1".
		assertEquals("全国", ((TextView) second.findViewById(R.id.tv_brand_side)).getText().toString());
		click(second, R.id.tv_brand_side);
		shadowOf(step).receiveResult(influence.intent, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
		click(step, R.id.tv_production_methods);
		ShadowActivity.IntentForResult production = Screens.next(step);
		// A third picker instance serves the production methods, and tv_dealer there is stored as
		// production_mode "2".
		UserBussinessModelSelectActivity third = open(UserBussinessModelSelectActivity.class, production.intent);
		click(third, R.id.tv_dealer);
		shadowOf(step).receiveResult(production.intent, shadowOf(third).getResultCode(), shadowOf(third).getResultIntent());
		type(step, R.id.et_area, "华东");
		type(step, R.id.et_product_origin, "浙江");
		type(step, R.id.et_name_position, "王磊 经理");
		type(step, R.id.et_contact_information, "13900000003");
		click(step, R.id.tv_sumit);
		// The front ID photo is required before anything is sent.
		Until.toast("请上传身份证正面照");
		pickPhoto(step, R.id.image_front);
		pickPhoto(step, R.id.image_back);
		click(step, R.id.tv_sumit);
		Until.toast("申请已提交，请等待审核");
		// A successful submit toasts and then finishes the next-step screen.
		assertTrue(step.isFinishing());
		JSONObject stored = row(server, "supplier_applications", "user_id", "1");
		assertEquals("2", stored.getString("business_type"));
		assertEquals("1", stored.getString("brand_influence_type"));
		assertEquals("2", stored.getString("production_mode"));
		assertEquals("5年", stored.getString("business_time"));
	}
}
