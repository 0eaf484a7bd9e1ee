/*
 * Opens UserCouponListUsableActivity with a total_price extra of 120 and checks which coupons it
 * offers and what it returns to its caller. open builds the activity through Robolectric's setup,
 * so it is created, started and resumed, and then waits on the hh_lv_base list before handing the
 * activity back. One test clicks the first coupon row and reads the serialized model from the
 * result intent. The other presses the top-bar button and expects the no-coupon answer.
 */
package com.zenvirix.youchuangbeike.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.model.UserCouponModel;
import com.zenvirix.youchuangbeike.LoggedInTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Choosing a coupon when paying (the order confirm opens this with the order's total_price): only
 * the unused coupons whose limit the price reaches are offered.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCouponListUsableActivityTest extends LoggedInTestBase {

	private UserCouponListUsableActivity open(String price) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCouponListUsableActivity.class);
		intent.putExtra("total_price", price);
		final UserCouponListUsableActivity activity = Robolectric.buildActivity(UserCouponListUsableActivity.class, intent)
				.setup().get();
		Until.done(() -> activity.findViewById(R.id.hh_lv_base) != null);
		return activity;
	}

	@Test
	public void aCouponIsChosenForTheOrder() throws Exception {
		UserCouponListUsableActivity activity = open("120");
		ListView list = activity.findViewById(R.id.hh_lv_base);
		int headers = list.getHeaderViewsCount();
		// Header and footer rows are subtracted so that only coupon rows are counted: for a price
		// of 120 exactly two coupon rows must remain.
		assertEquals(2, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
		assertEquals("满100减10", ((UserCouponModel) list.getAdapter().getItem(headers)).getCoupon_name());

		// The position counts the header rows, so position headers is the first coupon row, the
		// 满100减10 one checked just above.
		list.performItemClick(null, headers, 0);
		assertTrue(activity.isFinishing());
		UserCouponModel chosen = (UserCouponModel) shadowOf(activity).getResultIntent().getSerializableExtra("model");
		assertEquals("1", chosen.getCoupon_id());
	}

	@Test
	public void notUsingACouponAnswersCouponZero() throws Exception {
		UserCouponListUsableActivity activity = open("120");
		activity.findViewById(R.id.hh_ll_top_more).performClick();
		Intent data = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("0", data.getStringExtra("coupon_id"));
		assertEquals("0.00", data.getStringExtra("coupon_amount"));
		assertNull(data.getSerializableExtra("model"));
	}
}
