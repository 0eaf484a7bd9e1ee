/*
 * Stand-in for io.rong.imlib.model.Conversation of the RongCloud IM SDK (not served): one
 * conversation of the signed-in user, kept in memory by RongIMClient.
 */
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		NONE("none"), PRIVATE("private"), DISCUSSION("discussion"), GROUP("group"),
		CHATROOM("chatroom"), CUSTOMER_SERVICE("customer_service"), SYSTEM("system");

		private final String name;

		/**
		 * Each SDK constant also carries an int code, read with getValue; these constants carry
		 * only the name.
		 */
		ConversationType(String name) {
			this.name = name;
		}

		/** The name used in the IM's Uris (lower case), e.g. "private". */
		public String getName() {
			return name;
		}
	}

	private final ConversationType conversationType;
	private final String targetId;
	private String conversationTitle;
	private boolean top;
	private Message latestMessage;

	public Conversation(ConversationType conversationType, String targetId, String conversationTitle) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.conversationTitle = conversationTitle;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getConversationTitle() {
		return conversationTitle;
	}

	public void setConversationTitle(String conversationTitle) {
		this.conversationTitle = conversationTitle;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public Message getLatestMessage() {
		return latestMessage;
	}

	public void setLatestMessage(Message latestMessage) {
		this.latestMessage = latestMessage;
	}
}
