// Stand-in for RongCloud's Message (not on Maven Central): a chat message, its sender, target and content.
package io.rong.imlib.model;

public class Message {
	private String targetId;
	private String senderUserId;
	private MessageContent content;

	public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
		Message m = new Message();
		m.targetId = targetId;
		m.content = content;
		return m;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	public MessageContent getContent() {
		return content;
	}
}
