/*
 * Stand-in for io.rong.imkit.RongIM, the RongCloud IM kit (not served): the app's entry to the IM
 * (RongIMClient holds the messages, in memory). It opens the conversation screens the way the kit
 * does, by an Intent whose data is rong://<package>/conversation/<type>?targetId=..&title=.. (or
 * rong://<package>/conversationlist), which the app's manifest gives to its activities.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface ConversationListBehaviorListener {
		boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

		boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

		boolean onConversationLongClick(Context context, View view, io.rong.imkit.model.UIConversation conversation);

		boolean onConversationClick(Context context, View view, io.rong.imkit.model.UIConversation conversation);
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	private static final RongIM INSTANCE = new RongIM();
	private static ConversationBehaviorListener conversationBehaviorListener;
	private static ConversationListBehaviorListener conversationListBehaviorListener;
	private static UserInfoProvider userInfoProvider;
	private static boolean cacheUserInfo;

	private final Map<String, UserInfo> userInfoCache = new HashMap<>();
	private boolean messageAttachedUserInfo;

	public static RongIM getInstance() {
		return INSTANCE;
	}

	/** Starts the kit with its default input extension (see RongExtensionManager). */
	public static void init(Context context) {
		RongIMClient.init(context);
		RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		RongIMClient.setConnectionStatusListener(listener);
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	public static ConversationBehaviorListener getConversationBehaviorListener() {
		return conversationBehaviorListener;
	}

	public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
		conversationListBehaviorListener = listener;
	}

	public static ConversationListBehaviorListener getConversationListBehaviorListener() {
		return conversationListBehaviorListener;
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
		cacheUserInfo = isCacheUserInfo;
	}

	public void setMessageAttachedUserInfo(boolean state) {
		// Only stored and read back; sent messages carry no user info here, whereas the kit then
		// attaches the sender's info to them.
		messageAttachedUserInfo = state;
	}

	public boolean isMessageAttachedUserInfo() {
		return messageAttachedUserInfo;
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		if (userInfo != null) {
			// Only the cache changes; open screens are not redrawn, while the kit refreshes the
			// names and portraits on show.
			userInfoCache.put(userInfo.getUserId(), userInfo);
		}
	}

	/** The user info cached so far, or null. */
	public UserInfo getCachedUserInfo(String userId) {
		return userInfoCache.get(userId);
	}

	/** The cached user info, else what the provider gives (cached when it asked so), else null. */
	public UserInfo getUserInfo(String userId) {
		UserInfo info = userInfoCache.get(userId);
		if (info == null && userInfoProvider != null) {
			info = userInfoProvider.getUserInfo(userId);
			if (info != null && cacheUserInfo) {
				userInfoCache.put(userId, info);
			}
		}
		return info;
	}

	public void logout() {
		RongIMClient.getInstance().logout();
	}

	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(type.getName())
				.appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		start(context, uri);
	}

	public void startGroupChat(Context context, String targetGroupId, String title) {
		startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
	}

	public void startChatRoomChat(Context context, String chatRoomId, boolean createIfNotExist) {
		// createIfNotExist is ignored and no chat room is joined; the kit uses the flag when it
		// joins the room.
		startConversation(context, Conversation.ConversationType.CHATROOM, chatRoomId, null);
	}

	public void startConversationList(Context context) {
		start(context, Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversationlist").build());
	}

	private static void start(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(context.getPackageName());
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void getConversation(Conversation.ConversationType type, String targetId,
			RongIMClient.ResultCallback<Conversation> callback) {
		RongIMClient.getInstance().getConversation(type, targetId, callback);
	}

	public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
			RongIMClient.ResultCallback<Boolean> callback) {
		RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, callback);
	}

	public void removeConversation(Conversation.ConversationType type, String targetId,
			RongIMClient.ResultCallback<Boolean> callback) {
		RongIMClient.getInstance().removeConversation(type, targetId, callback);
	}
}
