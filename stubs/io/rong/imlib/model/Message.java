/*
 * Stand-in for io.rong.imlib.model.Message of the RongCloud IM SDK (not served): one message of a
 * conversation, kept in memory by RongIMClient.
 */
package io.rong.imlib.model;

public class Message {

	private final Conversation.ConversationType conversationType;
	private final String targetId;
	private final String senderUserId;
	private final MessageContent content;
	private final long sentTime;

	/**
	 * The SDK builds a Message with Message.obtain(targetId, type, content); this stub takes every
	 * field, sent time included, in its constructor.
	 */
	public Message(Conversation.ConversationType conversationType, String targetId, String senderUserId,
			MessageContent content, long sentTime) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.senderUserId = senderUserId;
		this.content = content;
		this.sentTime = sentTime;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public MessageContent getContent() {
		return content;
	}

	public long getSentTime() {
		return sentTime;
	}
}
