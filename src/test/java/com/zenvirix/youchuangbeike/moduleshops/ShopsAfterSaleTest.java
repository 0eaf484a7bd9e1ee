/*
 * Drives the after-sale flows that start from an order's detail screen, then checks the rows the
 * test server stored. Each test opens the detail through order, taps a detail button and opens the
 * screen taken from next. Photos come from pickPhoto, which answers the screen's image request
 * with a small file. Each form is first submitted empty to check the toast, then filled and sent,
 * and the test waits for the screen to finish.
 */
package com.zenvirix.youchuangbeike.moduleshops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.youchuangbeike.LoggedInTestBase;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Screens;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopInputLogisticNumActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsAddCommentActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsApplyForAfterSaleActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.ShopsRefundClassActivity;
import com.zenvirix.youchuangbeike.moduleshops.ui.UserOrderInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * From a received order's detail: a comment with score, text and a photo; an after-sale application
 * with a type, a reason and a photo; the return logistics number of an agreed return.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopsAfterSaleTest extends LoggedInTestBase {

	/**
	 * Waits until loading succeeds, so the buttons the tests tap already reflect the order's
	 * state.
	 */
	private UserOrderInfoActivity order(String orderId) throws Exception {
		final UserOrderInfoActivity detail = Screens.open(UserOrderInfoActivity.class, new Intent().putExtra("order_id", orderId));
		Until.clocked(() -> detail.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		return detail;
	}

	/** Picks a photo from the album for the screen's open image request. */
	private static void pickPhoto(Activity activity) throws Exception {
		// Item 1 of the latest alert dialog's list is the album choice, so a grid tap must have
		// opened the dialog just before this call.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent album = next(activity);
		// Three bytes are enough because only a file Uri is handed back, and the tests count the
		// stored images, not their content.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[]{1, 2, 3});
		}
		// The result is delivered against the same intent the screen started, so Robolectric
		// matches it to that request's code.
		shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	@Test
	public void commentWithScoreTextAndPhoto() throws Exception {
		UserOrderInfoActivity detail = order("3");
		detail.findViewById(R.id.tv_goods_order_info_btn_1).performClick();
		final ShopsAddCommentActivity comment = Screens.open(ShopsAddCommentActivity.class, next(detail));
		// Submitting before a score and text are set must be refused with the please_add_comment
		// toast.
		comment.findViewById(R.id.tv_add_comment_submit).performClick();
		Until.toast(string(R.string.please_add_comment));

		((RatingBar) comment.findViewById(R.id.rb_item_add_comment)).setRating(4);
		((TextView) comment.findViewById(R.id.et_comment_content)).setText("做工不错");
		GridView photos = (GridView) comment.findViewById(R.id.gv_comment);
		photos.performItemClick(null, 0, 0);
		pickPhoto(comment);
		// After one pick the grid holds two items, while the saved comment below holds one image.
		assertEquals(2, ((GridView) comment.findViewById(R.id.gv_comment)).getAdapter().getCount());
		comment.findViewById(R.id.tv_add_comment_submit).performClick();
		Until.clocked(comment::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
		// The server records the comment by moving order 3 to state 5, and stores the rating of 4
		// as the score 4.0.
		assertEquals("5", Screens.row(server, "orders", "order_id", "3").getString("order_state"));
		JSONObject saved = Screens.row(server, "goods_comments", "comment", "做工不错");
		assertEquals("4.0", saved.getString("score"));
		assertEquals(1, saved.getJSONArray("comment_img_list").length());
	}

	@Test
	public void afterSaleWithTypeReasonAndPhoto() throws Exception {
		UserOrderInfoActivity detail = order("3");
		detail.findViewById(R.id.tv_goods_order_info_btn_2).performClick();
		final ShopsApplyForAfterSaleActivity apply = Screens.open(ShopsApplyForAfterSaleActivity.class, next(detail));
		// The apply screen loads its own data, so the fee text is read only after SUCCESS.
		Until.clocked(() -> apply.getLoadViewManager().getLoadState() == HHLoadState.SUCCESS);
		assertEquals("￥279.00", Screens.text(apply, R.id.tv_apply_for_after_sale_frees));
		apply.findViewById(R.id.tv_apply_for_after_sale_sure).performClick();
		Until.toast(string(R.string.please_choose_apply_type));

		// The type and the reason are chosen the same way: the field starts
		// ShopsRefundClassActivity, its first row is tapped, and that screen's result intent is
		// returned to the apply screen against the same started intent.
		for (int id : new int[]{R.id.tv_apply_for_after_sale_apply_type, R.id.tv_apply_for_after_sale_apply_reason}) {
			apply.findViewById(id).performClick();
			Intent choose = next(apply);
			ShopsRefundClassActivity classes = Screens.open(ShopsRefundClassActivity.class, choose);
			((ListView) classes.findViewById(R.id.lv_refund_class)).performItemClick(null, 0, 0);
			shadowOf(apply).receiveResult(choose, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
		}
		assertEquals("退货退款", Screens.text(apply, R.id.tv_apply_for_after_sale_apply_type));
		((TextView) apply.findViewById(R.id.et_apply_for_after_sale_description)).setText("屏幕有划痕");
		((GridView) apply.findViewById(R.id.gv_apply_for_after_sale_certificate)).performItemClick(null, 0, 0);
		pickPhoto(apply);
		apply.findViewById(R.id.tv_apply_for_after_sale_sure).performClick();
		Until.clocked(apply::isFinishing);
		assertEquals("8", Screens.row(server, "orders", "order_id", "3").getString("order_state"));
		JSONObject refund = Screens.row(server, "refunds", "order_id", "3");
		// The stored reason joins the chosen reason and the typed description with one space.
		assertEquals("商品质量问题 屏幕有划痕", refund.getString("application_reason"));
		assertEquals("13800000001", refund.getString("tel"));
		assertEquals(1, refund.getJSONArray("photo_list").length());
	}

	@Test
	public void returnLogisticsNumberOfAnAgreedReturn() throws Exception {
		// For order 4 the first detail button reads input_logistics_num, and tapping it opens the
		// logistics input screen.
		UserOrderInfoActivity detail = order("4");
		assertEquals(string(R.string.input_logistics_num), Screens.text(detail, R.id.tv_goods_order_info_btn_1));
		detail.findViewById(R.id.tv_goods_order_info_btn_1).performClick();
		final ShopInputLogisticNumActivity input = Screens.open(ShopInputLogisticNumActivity.class, next(detail));
		// The top-bar button submits, and with the field empty it only shows the
		// input_logistic_num toast.
		input.findViewById(R.id.hh_ll_top_more).performClick();
		Until.toast(string(R.string.input_logistic_num));
		((TextView) input.findViewById(R.id.et_shop_logistic_num)).setText("SF0000000001");
		input.findViewById(R.id.hh_ll_top_more).performClick();
		Until.clocked(input::isFinishing);
		// A successful submit moves order 4 to state 10 and stores the typed number as
		// return_logistics_number.
		assertEquals("10", Screens.row(server, "orders", "order_id", "4").getString("order_state"));
		assertEquals("SF0000000001", Screens.row(server, "orders", "order_id", "4").getString("return_logistics_number"));
	}
}
