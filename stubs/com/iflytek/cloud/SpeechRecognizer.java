// Stand-in for iFlytek's speech SDK SpeechRecognizer (not on Maven Central): there is no iFlytek
// server; dictation hands on to Android's android.speech.SpeechRecognizer, and its best result reaches
// the listener as iFlytek's JSON ({"ws":[{"cw":[{"w":"…"}]}]}), in one last piece.
package com.iflytek.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	private final android.speech.SpeechRecognizer recognizer;
	private final Map<String, String> params = new HashMap<String, String>();

	private SpeechRecognizer(Context context) {
		recognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		SpeechRecognizer r = new SpeechRecognizer(context);
		if (listener != null) {
			listener.onInit(0);
		}
		return r;
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	public int startListening(final RecognizerListener listener) {
		recognizer.setRecognitionListener(new RecognitionListener() {
			public void onReadyForSpeech(Bundle b) {
			}

			public void onBeginningOfSpeech() {
				listener.onBeginOfSpeech();
			}

			public void onRmsChanged(float rms) {
				// Android's RMS dB value is cast to int here, not mapped onto iFlytek's 0–30
				// volume scale.
				listener.onVolumeChanged((int) rms);
			}

			public void onBufferReceived(byte[] buffer) {
			}

			public void onEndOfSpeech() {
				listener.onEndOfSpeech();
			}

			public void onError(int error) {
				// Android's error constant is passed on as it is, not turned into one of iFlytek's
				// own error codes.
				listener.onError(new SpeechError(error));
			}

			public void onResults(Bundle results) {
				ArrayList<String> texts = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
				listener.onResult(new RecognizerResult(json(texts == null || texts.isEmpty() ? "" : texts.get(0))), true);
			}

			public void onPartialResults(Bundle partial) {
			}

			public void onEvent(int type, Bundle b) {
			}
		});
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// Only language is read; the other parameters are stored but ignored, unlike in iFlytek's
		// SDK.
		String language = params.get("language");
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en_us".equals(language) ? "en-US" : "zh-CN");
		recognizer.startListening(intent);
		return 0;
	}

	public void cancel() {
		recognizer.cancel();
	}

	public void destroy() {
		recognizer.destroy();
	}

	private static String json(String text) {
		try {
			JSONObject word = new JSONObject().put("w", text);
			JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
			return new JSONObject().put("ws", new JSONArray().put(segment)).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
