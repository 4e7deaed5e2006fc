// Stand-in for RongCloud's IMLib RongIMClient (not on Maven Central): only its connect callback and error codes.
package io.rong.imlib;

public class RongIMClient {
	public enum ErrorCode {
		/** The stand-in has no IM server to connect to. */
		NO_SERVER
	}

	public abstract static class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}
}
