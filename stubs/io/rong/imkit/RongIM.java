// Stand-in for RongCloud's IMKit RongIM (chat SDK, not on Maven Central). connect() accepts a token that
// the IM server part in RongIMClient issued; startPrivateChat() opens the stand-in's plain conversation
// screen (ConversationActivity), which keeps text messages in memory between the two users and hands
// locations and message taps to the app's LocationProvider and ConversationBehaviorListener.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class RongIM {
	private static final RongIM INSTANCE = new RongIM();
	static UserInfoProvider userInfoProvider;
	static LocationProvider locationProvider;
	static ConversationBehaviorListener behaviorListener;
	static final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
	private static RongIMClient client;

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface LocationProvider {
		void onStartLocation(Context context, LocationCallback callback);

		interface LocationCallback {
			void onSuccess(LocationMessage message);
		}
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	/** Answers on the main thread: onSuccess with the token's user, or onTokenIncorrect for a token never issued. */
	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String userId = RongIMClient.userOf(token);
				if (userId == null) {
					callback.onTokenIncorrect();
				} else {
					client = new RongIMClient(userId);
					callback.onSuccess(userId);
				}
			}
		});
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean cache) {
		userInfoProvider = provider;
	}

	public static void setLocationProvider(LocationProvider provider) {
		locationProvider = provider;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		behaviorListener = listener;
	}

	public RongIMClient getRongIMClient() {
		return client;
	}

	public void logout() {
		client = null;
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		userInfoCache.put(userInfo.getUserId(), userInfo);
	}

	/** Opens the conversation with targetUserId; nothing opens before connect() succeeded. */
	public void startPrivateChat(Context context, String targetUserId, String title) {
		if (client == null || targetUserId == null) {
			return;
		}
		Intent intent = new Intent(context, ConversationActivity.class);
		intent.putExtra(ConversationActivity.TARGET_ID, targetUserId);
		intent.putExtra(ConversationActivity.TITLE, title);
		context.startActivity(intent);
	}

	/** The cached user, else the app's provider; the user id when neither knows a name. */
	static String nameOf(String userId) {
		UserInfo info = userInfoCache.get(userId);
		if (info == null && userInfoProvider != null) {
			info = userInfoProvider.getUserInfo(userId);
		}
		return info == null || info.getName() == null ? userId : info.getName();
	}
}
