/*
 * Stand-in for io.rong.imkit.model.UIConversation of the RongCloud IM kit (not served): one row of
 * the conversation list.
 */
package io.rong.imkit.model;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class UIConversation {

	private final Conversation conversation;

	public UIConversation(Conversation conversation) {
		this.conversation = conversation;
	}

	public Conversation.ConversationType getConversationType() {
		return conversation.getConversationType();
	}

	public String getConversationTargetId() {
		return conversation.getTargetId();
	}

	/** The target's name as the kit has cached it, else the title it was opened with, else its id. */
	public String getUIConversationTitle() {
		UserInfo info = RongIM.getInstance().getCachedUserInfo(conversation.getTargetId());
		if (info != null && info.getName() != null && !info.getName().isEmpty()) {
			return info.getName();
		}
		String title = conversation.getConversationTitle();
		return title == null || title.isEmpty() ? conversation.getTargetId() : title;
	}

	public boolean isTop() {
		return conversation.isTop();
	}

	public String getSummary() {
		return conversation.getLatestMessage() == null ? "" : conversation.getLatestMessage().getContent().getSummary();
	}
}
