// Stand-in for iFlytek's speech SDK SpeechError (not on Maven Central): the recogniser's error code.
package com.iflytek.cloud;

public class SpeechError {
	private final int code;

	public SpeechError(int code) {
		this.code = code;
	}
}
