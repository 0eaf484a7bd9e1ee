/*
 * Stand-in for io.rong.imlib.RongIMClient of the RongCloud IM SDK and for its server (neither can
 * be had). The server part keeps every user's conversations and messages in memory; the client part
 * is this app's one connection to it. A token names the user it was issued for (the stand-in's
 * server issues the user id as token). connectElsewhere and sendFrom play the other side: another
 * device signing in as the same user, another user writing.
 */
package io.rong.imlib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongIMClient {

	public enum ErrorCode {
		UNKNOWN(-1), RC_NET_UNAVAILABLE(30002), RC_CONN_USER_OR_PASSWD_ERROR(31004),
		RC_CONVERSATION_NOT_EXIST(33001), NOT_CONNECTED(30001);

		private final int value;

		ErrorCode(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}

	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
		}

		void onChanged(ConnectionStatus status);
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	/** The server's state: user id to that user's conversations, by type and target. */
	private static final Map<String, Map<String, Conversation>> CONVERSATIONS = new HashMap<>();
	private static final Map<String, List<Message>> MESSAGES = new HashMap<>();

	private static RongIMClient instance;
	private static android.content.Context appContext;

	private String currentUserId;
	private ConnectionStatusListener statusListener;
	private OnReceiveMessageListener receiveListener;
	private final List<Runnable> observers = new ArrayList<>();

	public static synchronized RongIMClient getInstance() {
		if (instance == null) {
			instance = new RongIMClient();
		}
		return instance;
	}

	public static void init(android.content.Context context) {
		appContext = context.getApplicationContext();
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		getInstance().statusListener = listener;
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		getInstance().receiveListener = listener;
	}

	public static void connect(String token, ConnectCallback callback) {
		RongIMClient client = getInstance();
		if (token == null || token.trim().isEmpty()) {
			callback.onTokenIncorrect();
			callback.onError(ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR);
			return;
		}
		// Any non-blank token is taken as the user id and the callbacks run before connect
		// returns; the SDK has its server check the token and answers later.
		client.currentUserId = token;
		if (client.statusListener != null) {
			client.statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
		}
		callback.onSuccess(token);
	}

	/** The user this client is signed in as, or null when it is not connected. */
	public String getCurrentUserId() {
		return currentUserId;
	}

	public void logout() {
		currentUserId = null;
		if (statusListener != null) {
			statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
		}
	}

	/** Server side: another device signs in as userId, so this client, if it holds that user, is put offline. */
	public static void connectElsewhere(String userId) {
		RongIMClient client = getInstance();
		if (userId.equals(client.currentUserId)) {
			client.currentUserId = null;
			if (client.statusListener != null) {
				client.statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
			}
		}
	}

	/**
	 * Server side: user senderId writes a private message to user toUserId. When toUserId is signed
	 * in here, the message is handed to the receive listener and pushed (the push's MESSAGE_ARRIVED
	 * broadcast to this app).
	 */
	public static Message sendFrom(String senderId, String toUserId, MessageContent content) {
		Message message = new Message(Conversation.ConversationType.PRIVATE, senderId, senderId, content,
				System.currentTimeMillis());
		store(toUserId, message, null);
		RongIMClient client = getInstance();
		if (toUserId.equals(client.currentUserId)) {
			if (client.receiveListener != null) {
				client.receiveListener.onReceived(message, 0);
			}
			client.changed();
			if (appContext != null) {
				appContext.sendBroadcast(new android.content.Intent(PushMessageReceiver.MESSAGE_ARRIVED)
						.setPackage(appContext.getPackageName())
						.putExtra("message", new PushNotificationMessage(message.getConversationType(), senderId,
								senderId, "RC:TxtMsg", content.getSummary())));
			}
		}
		return message;
	}

	/** Sends a message from the signed-in user; the target's copy is stored too. */
	public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
			String title, ResultCallback<Message> callback) {
		if (currentUserId == null) {
			callback.onError(ErrorCode.NOT_CONNECTED);
			return;
		}
		long now = System.currentTimeMillis();
		Message message = new Message(type, targetId, currentUserId, content, now);
		store(currentUserId, message, title);
		if (type == Conversation.ConversationType.PRIVATE) {
			store(targetId, new Message(type, currentUserId, currentUserId, content, now), null);
		}
		changed();
		// Success is reported before sendMessage returns; the SDK reports it later, once its
		// server has taken the message.
		callback.onSuccess(message);
	}

	public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
		// Every stored message comes back, oldest first, with no paging; the SDK's call reads a
		// given count of messages.
		List<Message> list = MESSAGES.get(currentUserId + "/" + key(type, targetId));
		return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
	}

	/** The signed-in user's conversations, pinned ones first, then the newest first. */
	public List<Conversation> getConversationList() {
		List<Conversation> list = new ArrayList<>(conversations(currentUserId).values());
		Collections.sort(list, new Comparator<Conversation>() {
			@Override
			public int compare(Conversation a, Conversation b) {
				if (a.isTop() != b.isTop()) {
					return a.isTop() ? -1 : 1;
				}
				return Long.compare(time(b), time(a));
			}
		});
		return list;
	}

	public void getConversation(Conversation.ConversationType type, String targetId,
			ResultCallback<Conversation> callback) {
		callback.onSuccess(conversations(currentUserId).get(key(type, targetId)));
	}

	public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
			ResultCallback<Boolean> callback) {
		Conversation conversation = conversations(currentUserId).get(key(type, targetId));
		if (conversation == null) {
			callback.onError(ErrorCode.RC_CONVERSATION_NOT_EXIST);
			return;
		}
		conversation.setTop(isTop);
		changed();
		callback.onSuccess(true);
	}

	public void removeConversation(Conversation.ConversationType type, String targetId,
			ResultCallback<Boolean> callback) {
		boolean removed = conversations(currentUserId).remove(key(type, targetId)) != null;
		changed();
		callback.onSuccess(removed);
	}

	/** Runs the observer after every change of the signed-in user's conversations. */
	public void addObserver(Runnable observer) {
		observers.add(observer);
	}

	public void removeObserver(Runnable observer) {
		observers.remove(observer);
	}

	private void changed() {
		for (Runnable observer : new ArrayList<>(observers)) {
			observer.run();
		}
	}

	private static void store(String owner, Message message, String title) {
		String key = key(message.getConversationType(), message.getTargetId());
		Conversation conversation = conversations(owner).get(key);
		if (conversation == null) {
			conversation = new Conversation(message.getConversationType(), message.getTargetId(), title);
			conversations(owner).put(key, conversation);
		}
		conversation.setLatestMessage(message);
		List<Message> list = MESSAGES.get(owner + "/" + key);
		if (list == null) {
			list = new ArrayList<>();
			MESSAGES.put(owner + "/" + key, list);
		}
		list.add(message);
	}

	private static Map<String, Conversation> conversations(String userId) {
		Map<String, Conversation> map = CONVERSATIONS.get(userId);
		if (map == null) {
			map = new LinkedHashMap<>();
			CONVERSATIONS.put(userId, map);
		}
		return map;
	}

	private static String key(Conversation.ConversationType type, String targetId) {
		return type.getName() + ":" + targetId;
	}

	private static long time(Conversation conversation) {
		return conversation.getLatestMessage() == null ? 0 : conversation.getLatestMessage().getSentTime();
	}
}
