// Stand-in for RongCloud's Conversation (not on Maven Central): only its type is named.
package io.rong.imlib.model;

public class Conversation {
	public enum ConversationType {
		PRIVATE
	}
}
