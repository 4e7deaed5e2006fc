// Stand-in for RongCloud's IMLib RongIMClient (not on Maven Central), with the IM server's part kept in
// memory: the tokens it issued (issueToken, which the backend replacement calls as the real backend
// calls RongCloud's server API), the connected user, and the messages of each private conversation.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.rong.imlib.model.Message;

public class RongIMClient {
	private static final Map<String, String> TOKENS = new HashMap<String, String>();
	private static final Map<String, List<Message>> CONVERSATIONS = new HashMap<String, List<Message>>();

	private final String userId;

	public enum ErrorCode {
		/** The stand-in has no IM server to connect to. */
		NO_SERVER
	}

	public abstract static class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public RongIMClient(String userId) {
		this.userId = userId;
	}

	public String getCurrentUserId() {
		return userId;
	}

	/** The IM server's side: a new token for this user. */
	public static synchronized String issueToken(String userId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		TOKENS.put(token, userId);
		return token;
	}

	/** The user a token was issued to, or null. */
	public static synchronized String userOf(String token) {
		return token == null ? null : TOKENS.get(token);
	}

	/** The messages the two users sent each other, oldest first; the same list for both of them. */
	public static synchronized List<Message> messages(String userId, String otherId) {
		String key = userId.compareTo(otherId) < 0 ? userId + "|" + otherId : otherId + "|" + userId;
		List<Message> list = CONVERSATIONS.get(key);
		if (list == null) {
			list = new ArrayList<Message>();
			CONVERSATIONS.put(key, list);
		}
		return list;
	}
}
