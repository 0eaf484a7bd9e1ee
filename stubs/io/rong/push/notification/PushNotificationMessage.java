/*
 * Stand-in for io.rong.push.notification.PushNotificationMessage of the RongCloud push (not
 * served): what an IM push notification tells of its message.
 */
package io.rong.push.notification;

import java.io.Serializable;

import io.rong.imlib.model.Conversation;

public class PushNotificationMessage implements Serializable {

	private final Conversation.ConversationType conversationType;
	private final String targetId;
	private final String targetUserName;
	private final String objectName;
	private final String pushContent;

	public PushNotificationMessage(Conversation.ConversationType conversationType, String targetId,
			String targetUserName, String objectName, String pushContent) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.targetUserName = targetUserName;
		this.objectName = objectName;
		this.pushContent = pushContent;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getTargetUserName() {
		return targetUserName;
	}

	/** The message's type name, e.g. "RC:TxtMsg". */
	public String getObjectName() {
		return objectName;
	}

	public String getPushContent() {
		return pushContent;
	}
}
