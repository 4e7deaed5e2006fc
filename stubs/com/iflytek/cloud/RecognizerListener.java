// Stand-in for iFlytek's speech SDK RecognizerListener (not on Maven Central).
package com.iflytek.cloud;

public interface RecognizerListener {
	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onResult(RecognizerResult results, boolean isLast);

	void onError(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, String msg);

	void onVolumeChanged(int volume);
}
