/*
 * Exercises the chat screens through RongIMClient and the app's rong URI routes. setUp connects
 * the client and removes every conversation, so counts and notifications start empty in each test.
 * Screens are reached as Android would reach them: open resolves an intent against the manifest,
 * then builds and sets up the matching activity. RongIMClient.sendFrom delivers incoming messages
 * from another user. The view helpers search the decor view depth first, so they return the first
 * EditText, Button or ListView in layout order.
 */
package com.zenvirix.youchuangbeike.rong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.Until;
import com.zenvirix.youchuangbeike.base.AlbetiaApplication;
import com.zenvirix.youchuangbeike.LoggedInTestBase;
import com.zenvirix.youchuangbeike.rong.custom.UserCustomerServiceActivity;
import com.zenvirix.youchuangbeike.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * Chat through the IM stand-in: a conversation started from the customer service's staff link and
 * from a user (as the goods detail starts it), messages, the conversation list with pin, unpin and
 * delete, and the push of a message from another user.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends LoggedInTestBase {

	/**
	 * The test application, used as the Context for starting chats, resolving intents and reading
	 * notifications.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// connectRongIM runs before the conversation list is read. The for-each takes the list
		// once before any removal, and the removal callbacks ignore their results.
		app = RuntimeEnvironment.getApplication();
		AlbetiaApplication.connectRongIM(app);
		for (Conversation c : RongIMClient.getInstance().getConversationList()) {
			RongIMClient.getInstance().removeConversation(c.getConversationType(), c.getTargetId(),
					new RongIMClient.ResultCallback<Boolean>() {
						@Override
						public void onSuccess(Boolean removed) {
						}

						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {
						}
					});
		}
	}

	/** Opens the screen the intent resolves to in the manifest, as Android would. */
	private Activity open(Intent intent) throws Exception {
		// Resolves with flags 0 and takes the matched activity's class name. If no manifest entry
		// matches, resolveActivity returns null and this line throws.
		String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		// asSubclass throws if the resolved class is not an Activity.
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * Depends on the chat layout placing the message input as its first EditText and the send
	 * button as its first Button.
	 */
	private void say(Activity chat, String text) {
		EditText input = findFirst(chat, EditText.class);
		input.setText(text);
		findFirst(chat, Button.class).performClick();
	}

	private static <T extends android.view.View> T findFirst(Activity activity, Class<T> type) {
		return findFirst(activity.getWindow().getDecorView(), type);
	}

	/**
	 * A pre-order search: the view itself is tested before its children, and null comes back when
	 * nothing in the tree matches.
	 */
	private static <T extends android.view.View> T findFirst(android.view.View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				T found = findFirst(((android.view.ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aChatStartedFromTheStaffLinkIsListedPinnedAndDeleted() throws Exception {
		// The customer service screen answers the first message with a second row. That row's
		// staff link starts the chat intent checked below, whose title is percent-encoded in the
		// URI.
		UserCustomerServiceActivity service = Robolectric.buildActivity(UserCustomerServiceActivity.class).setup().get();
		((EditText) service.findViewById(R.id.et_customer_bottom_input)).setText("你好");
		service.findViewById(R.id.tv_customer_bottom_send).performClick();
		ListView rows = service.findViewById(R.id.lv_customer);
		Until.done(() -> rows.getAdapter().getCount() == 2);
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_ics_customer_service).performClick();
		Intent intent = shadowOf(service).getNextStartedActivity();
		assertEquals("rong://com.zenvirix.youchuangbeike/conversation/private?targetId=9001&title=%E4%BC%98%E5%88%9B%E5%AE%A2%E6%9C%8D",
				intent.getDataString());

		// The URI resolves to ConversationActivity. The text sent there must be the last message
		// in the PRIVATE history for target 9001.
		Activity chat = open(intent);
		assertEquals(ConversationActivity.class, chat.getClass());
		say(chat, "我的手环连不上");
		java.util.List<io.rong.imlib.model.Message> sent = RongIMClient.getInstance()
				.getHistoryMessages(Conversation.ConversationType.PRIVATE, "9001");
		assertEquals("我的手环连不上", ((TextMessage) sent.get(sent.size() - 1).getContent()).getContent());
		// A message from user 2 to user 1, the logged-in user, adds a second conversation. That
		// conversation is listed first with this text as its subtitle.
		RongIMClient.sendFrom("2", "1", TextMessage.obtain("在吗"));

		Activity list = open(new Intent(Intent.ACTION_VIEW,
				android.net.Uri.parse("rong://com.zenvirix.youchuangbeike/conversationlist")).setPackage(app.getPackageName()));
		assertEquals(ConversationListActivity.class, list.getClass());
		ListView conversations = findFirst(list, ListView.class);
		assertEquals(2, conversations.getAdapter().getCount());
		assertEquals("在吗", text(conversations, 0, android.R.id.text2));

		// pin the staff chat: it comes first
		longPress(conversations, 1);
		// For an unpinned conversation the dialog's pin item reads 置顶会话. Pinning moves the staff
		// chat to row 0 with a prefix on its title.
		TextView pin = ShadowDialog.getLatestDialog().findViewById(R.id.tv_ti_shi_rong_ding);
		assertEquals("置顶会话", pin.getText().toString());
		pin.performClick();
		assertEquals("[置顶] 优创客服", text(conversations, 0, android.R.id.text1));

		// again: the dialog offers to unpin
		longPress(conversations, 0);
		// On a pinned row the same item reads 取消置顶, and unpinning drops the staff chat back to row
		// 1.
		pin = ShadowDialog.getLatestDialog().findViewById(R.id.tv_ti_shi_rong_ding);
		assertEquals("取消置顶", pin.getText().toString());
		pin.performClick();
		assertEquals("优创客服", text(conversations, 1, android.R.id.text1));

		// delete the other one
		longPress(conversations, 0);
		// Row 0 is now the conversation with user 2. Deleting it leaves only target 9001, read
		// from the adapter's UIConversation item.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ti_shi_rong_yi).performClick();
		assertEquals(1, conversations.getAdapter().getCount());
		assertEquals("9001", ((io.rong.imkit.model.UIConversation) conversations.getAdapter().getItem(0)).getConversationTargetId());
	}

	private static void longPress(ListView list, int position) {
		// Calls the listener directly with a freshly built row view, passing the position as both
		// position and id.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
	}

	private static String text(ListView list, int position, int id) {
		// Builds a fresh row, so the text comes from the adapter's current data and not from a
		// displayed view.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void aChatWithAUserShowsTheServersNameAndReplacesAnOpenOne() throws Exception {
		// The title passed in is replaced by the name the server returns for user 2. Starting the
		// same chat again finishes the screen that is already open.
		ConversationStarter.startChat(app, Conversation.ConversationType.PRIVATE, "2", "卖家");
		Intent intent = shadowOf(app).getNextStartedActivity();
		Activity chat = open(intent);
		Until.done(() -> "李静".equals(((com.albetia.hhbaseutils.ui.HHBaseActivity) chat).getTopManager().getAvailableManager()
				.getTitleTextView().getText().toString()));

		ConversationStarter.startChat(app, Conversation.ConversationType.PRIVATE, "2", "卖家");
		assertTrue(chat.isFinishing());
	}

	@Test
	public void chatsThatCannotStartSayWhy() throws Exception {
		// Each failed start shows its own toast: target 0, the user's own id 1, and a stored
		// rong_error. With rong_error 000 the toast says the connection is still being made, while
		// 31004 is quoted in the failure text.
		Context context = app;
		ConversationStarter.startChat(context, Conversation.ConversationType.PRIVATE, "0", "");
		assertEquals("对方不存在", ShadowToast.getTextOfLatestToast());
		ConversationStarter.startChat(context, Conversation.ConversationType.PRIVATE, "1", "");
		assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
		UserPrefs.putString(context, "rong_error", "000");
		ConversationStarter.startChat(context, Conversation.ConversationType.PRIVATE, "2", "");
		assertEquals("正在连接聊天服务器，请稍后再试", ShadowToast.getTextOfLatestToast());
		UserPrefs.putString(context, "rong_error", "31004");
		ConversationStarter.startChat(context, Conversation.ConversationType.PRIVATE, "2", "");
		assertEquals("连接聊天服务器失败（31004）", ShadowToast.getTextOfLatestToast());
		// None of the four calls started an activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aPushedMessageOpensItsChatAndSeveralOpenTheList() throws Exception {
		// One message gives one notification. A chat with user 2 is open when its content intent
		// is sent, and that chat finishes while a new one is started with targetId 2.
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		RongIMClient.sendFrom("2", "1", TextMessage.obtain("在吗"));
		Until.done(() -> shadowOf(notifications).size() == 1);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		Activity open = open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
				"rong://com.zenvirix.youchuangbeike/conversation/private?targetId=2&title=x")).setPackage(app.getPackageName()));
		notification.contentIntent.send();
		Until.done(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertTrue(open.isFinishing());
		assertEquals("2", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("targetId"));

		// Messages from two senders are folded into one notification that counts two contacts. Its
		// content intent leads to the conversationlist path instead of a single chat.
		RongIMClient.sendFrom("2", "1", TextMessage.obtain("在吗"));
		RongIMClient.sendFrom("9001", "1", TextMessage.obtain("您好"));
		Until.done(() -> shadowOf(notifications).getAllNotifications().get(0).extras
				.getString(Notification.EXTRA_TITLE).equals("2位联系人发来消息"));
		shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
		Until.done(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("/conversationlist", shadowOf(app).getNextStartedActivity().getData().getPath());
		// Opening the list leaves the conversations in place.
		assertFalse(RongIMClient.getInstance().getConversationList().isEmpty());
	}

	@Test
	public void aChatBehindAnotherStillShowsItsReplies() throws Exception {
		// The staff chat is opened first and a chat with user 2 on top of it. A reply from 9001
		// must still reach the covered screen's message list.
		Activity staff = open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
				"rong://com.zenvirix.youchuangbeike/conversation/private?targetId=9001&title=x")).setPackage(app.getPackageName()));
		open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
				"rong://com.zenvirix.youchuangbeike/conversation/private?targetId=2&title=x")).setPackage(app.getPackageName()));
		RongIMClient.sendFrom("9001", "1", TextMessage.obtain("您好"));
		ListView messages = findFirst(staff, ListView.class);
		Until.done(() -> messages.getAdapter().getCount() > 0);
		// The last adapter row is built directly and must itself be a TextView whose text ends
		// with the reply.
		TextView row = (TextView) messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages);
		assertTrue(row.getText().toString().endsWith("您好"));
	}
}
