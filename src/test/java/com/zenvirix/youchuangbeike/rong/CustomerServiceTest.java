/*
 * Drives UserCustomerServiceActivity and CustomerMessagerActivity under Robolectric against the
 * inherited server, then checks list rows, toasts, started intents and the server's tables. setUp
 * builds a fresh activity for every test and keeps its customer ListView. ask types into the
 * bottom input and clicks send; row reads the adapter's model at a position, and rowView builds a
 * bound view for it. Each question adds the user's row and then the answer's row, so the count
 * rises by two per ask. A test that stops the server starts a new one on port 0 before it returns.
 */
package com.zenvirix.youchuangbeike.rong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.stub.server.StubServer;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.LoggedInTestBase;
import com.zenvirix.youchuangbeike.rong.custom.CustomerMessagerActivity;
import com.zenvirix.youchuangbeike.rong.custom.CustomerServiceModel;
import com.zenvirix.youchuangbeike.rong.custom.UserCustomerServiceActivity;
import com.zenvirix.youchuangbeike.ui.login.LoginActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Online customer service (opened from the home page's module with no extras): questions answered
 * by the server stand-in, the emoticon board, a picture sent, and a message left.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest extends LoggedInTestBase {

	private Application app;
	private UserCustomerServiceActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The intent carries no extras, as when the home page's module opens the screen; setup()
		// runs the lifecycle through resume, so the views exist when the test starts.
		activity = Robolectric.buildActivity(UserCustomerServiceActivity.class,
				new Intent(app, UserCustomerServiceActivity.class)).setup().get();
		// Cached once: every later read goes through this list's adapter, so each test sees only
		// its own chat rows.
		list = activity.findViewById(R.id.lv_customer);
	}

	/**
	 * Sending by a click runs the activity's own input handling and request. The reply arrives
	 * asynchronously, so callers wait on the adapter count.
	 */
	private void ask(String text) {
		((EditText) activity.findViewById(R.id.et_customer_bottom_input)).setText(text);
		activity.findViewById(R.id.tv_customer_bottom_send).performClick();
	}

	private CustomerServiceModel row(int position) {
		return (CustomerServiceModel) list.getAdapter().getItem(position);
	}

	/**
	 * A null convertView makes the adapter inflate and bind a new view, so the result matches the
	 * model even for rows the ListView has not laid out.
	 */
	private View rowView(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void questionsAreAnsweredAndAMessageIsLeft() throws Exception {
		ask("什么时候发货？");
		// Position 0 holds the question and position 1 the server's matched answer.
		Until.done(() -> list.getAdapter().getCount() == 2);
		assertEquals("什么时候发货？", ((TextView) rowView(0).findViewById(R.id.tv_self_msg)).getText().toString());
		View answer = rowView(1);
		assertEquals("订单付款后48小时内发货，节假日顺延。", ((TextView) answer.findViewById(R.id.tv_customer_msg)).getText().toString());
		// A matched answer hides the leave-a-message link.
		assertEquals(View.GONE, answer.findViewById(R.id.tv_ics_leave_msg).getVisibility());

		// no answer found: the robot offers a message and the staff's chat
		ask("你好");
		// The second question fills rows 2 and 3. Row 3 is the unmatched answer: its is_matching
		// is "0" and it shows the staff-chat link.
		Until.done(() -> list.getAdapter().getCount() == 4);
		assertEquals("0", row(3).getIs_matching());
		View fallback = rowView(3);
		assertEquals(View.VISIBLE, fallback.findViewById(R.id.tv_ics_customer_service).getVisibility());
		fallback.findViewById(R.id.tv_ics_leave_msg).performClick();
		Intent leave = shadowOf(app).getNextStartedActivity();
		assertEquals(CustomerMessagerActivity.class.getName(), leave.getComponent().getClassName());

		// Built from the captured intent, so the messager gets whatever extras the fallback row
		// put on it.
		CustomerMessagerActivity messager = Robolectric.buildActivity(CustomerMessagerActivity.class, leave).setup().get();
		messager.findViewById(R.id.tv_liuyan_sure).performClick();
		// Empty content is refused with a toast before any request is sent.
		assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
		((EditText) messager.findViewById(R.id.et_liuyan_content)).setText("手环收不到");
		// The counter shows characters typed against the 200 limit: the five characters of the
		// text give 5/200.
		assertEquals("5/200", ((TextView) messager.findViewById(R.id.tv_liuyan_count)).getText().toString());
		messager.findViewById(R.id.tv_liuyan_sure).performClick();
		// The activity finishes only after the submission; the ask_words row for user 1 proves the
		// text reached the server's table.
		Until.done(messager::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("手环收不到", server.db().where("user_asks", "user_id", "1").get(0).getString("ask_words"));
	}

	@Test
	public void aMessageWithAPictureIsLeft() throws Exception {
		// Built with no intent at all, unlike the fallback path in the first test.
		CustomerMessagerActivity messager = Robolectric.buildActivity(CustomerMessagerActivity.class).setup().get();
		messager.findViewById(R.id.img_liuyan_pic).performClick();
		// Item 0 of the chooser starts the camera for a result. That result is then supplied by
		// hand as a 4x4 bitmap in the "data" extra.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(messager).getNextStartedActivityForResult().intent;
		shadowOf(messager).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		((EditText) messager.findViewById(R.id.et_liuyan_content)).setText("看图");
		messager.findViewById(R.id.tv_liuyan_sure).performClick();
		Until.done(messager::isFinishing);
		// The picture is uploaded with the message and stored in ask_img under a .jpg name.
		assertTrue(server.db().where("user_asks", "user_id", "1").get(0).getString("ask_img").endsWith(".jpg"));
	}

	@Test
	public void theStaffChatAndTheMessageNeedALogin() throws Exception {
		ask("你好");
		Until.done(() -> list.getAdapter().getCount() == 2);
		// The user is cleared only after the answer row exists, so the login check must happen
		// when the link is clicked, not when the row is built.
		UserPrefs.clearUser(app);
		rowView(1).findViewById(R.id.tv_ics_customer_service).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFailedAnswerShowsTheNetworkError() throws Exception {
		// With the server stopped the request fails: only the question row stays, and the network
		// error toast shows.
		server.stop();
		ask("退货");
		Until.done(() -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list.getAdapter().getCount());
		// A new server on port 0 replaces the stopped one in the inherited field.
		server = StubServer.start(0);
	}

	@Test
	public void emoticonsAreTypedAndDeletedWhole() throws Exception {
		((CheckBox) activity.findViewById(R.id.img_customer_bottom_face)).setChecked(true);
		Until.done(() -> activity.findViewById(R.id.ll_viewpager).getVisibility() == View.VISIBLE);
		// The ViewPager's first child is the first emoticon page, a GridView.
		GridView page = (GridView) ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(0);
		EditText input = activity.findViewById(R.id.et_customer_bottom_input);
		// Item 0 inserts its code as text with one ImageSpan over it, and non-empty input shows
		// the send view.
		page.performItemClick(null, 0, 0);
		assertEquals("[微笑]", input.getText().toString());
		assertEquals(1, ((Spanned) input.getText()).getSpans(0, input.length(), ImageSpan.class).length);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_customer_bottom_send).getVisibility());
		// Item 20 deletes, and it removes the whole bracketed code at once, so the input ends
		// empty.
		page.performItemClick(null, 20, 20);
		assertEquals("", input.getText().toString());
		// a trailing space goes as one character
		input.setText("你好 ");
		// Plain text is deleted one character at a time, so only the space goes.
		page.performItemClick(null, 20, 20);
		assertEquals("你好", input.getText().toString());
	}

	@Test
	public void aPictureIsSent() throws Exception {
		// The add button reveals the picture panel, whose send entry opens the chooser dialog.
		activity.findViewById(R.id.img_customer_bottom_add).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_customer_pic).getVisibility());
		activity.findViewById(R.id.tv_customer_pic_send).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choose).clickOnItem(0);
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		Until.done(() -> list.getAdapter().getCount() == 2);
		// The sent picture is row 0, with is_self "2" rather than a text row's value, and its
		// content is the uploaded .jpg name; row 1 is the reply.
		assertEquals("2", row(0).getIs_self());
		assertTrue(row(0).getAnswers_content().endsWith(".jpg"));
		assertEquals(View.VISIBLE, rowView(0).findViewById(R.id.img_self_pic).getVisibility());
		assertNotNull(row(1).getAnswers_content());
	}
}
