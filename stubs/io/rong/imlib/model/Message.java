// Stand-in for RongCloud's Message (not on Maven Central): a chat message and its content.
package io.rong.imlib.model;

public class Message {
	private MessageContent content;

	public MessageContent getContent() {
		return content;
	}
}
