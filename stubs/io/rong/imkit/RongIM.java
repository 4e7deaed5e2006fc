// Stand-in for RongCloud's IMKit RongIM (chat SDK, not on Maven Central). There is no IM server and
// no chat screens: connect() reports an error on the main thread, so no client is ever connected
// (getRongIMClient() stays null); the other calls have nothing to act on.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class RongIM {
	private static final RongIM INSTANCE = new RongIM();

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

	public static void connect(String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onError(RongIMClient.ErrorCode.NO_SERVER);
			}
		});
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean cache) {
	}

	public static void setLocationProvider(LocationProvider provider) {
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
	}

	public RongIMClient getRongIMClient() {
		return null;
	}

	public void logout() {
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
	}
}
