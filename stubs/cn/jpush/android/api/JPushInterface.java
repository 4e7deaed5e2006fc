// Stand-in for JPush's JPushInterface (push SDK, not on Maven Central). There is no push server:
// it keeps the alias the app registers, and deliverMessage() (called by the backend replacement)
// hands a custom message to the app as the broadcast JPush sends. Constants keep JPush's values.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

	private static Context appContext;
	private static String alias;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void resumePush(Context context) {
		init(context);
	}

	/** The stand-in shows no notifications of its own, so there are none to clear. */
	public static void clearAllNotifications(Context context) {
	}

	public static void setAliasAndTags(Context context, String newAlias, Set<String> tags) {
		init(context);
		alias = newAlias;
	}

	/** One id per install, kept in the stand-in's own preferences. */
	public static String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
		String id = sp.getString("registrationId", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("registrationId", id).commit();
		}
		return id;
	}

	/**
	 * Delivers a custom message to the app when it registered this alias, as JPush's
	 * MESSAGE_RECEIVED broadcast. Returns false when no app holds the alias.
	 */
	public static boolean deliverMessage(String toAlias, String message) {
		if (appContext == null || toAlias == null || !toAlias.equals(alias)) {
			return false;
		}
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.addCategory(appContext.getPackageName());
		intent.setPackage(appContext.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		appContext.sendBroadcast(intent);
		return true;
	}
}
