// Stand-in for iFlytek's speech SDK SpeechUtility (not on Maven Central): no speech service to
// install; the recogniser is Android's own (see SpeechRecognizer).
package com.iflytek.cloud;

public class SpeechUtility {
	private static final SpeechUtility UTILITY = new SpeechUtility();

	public static SpeechUtility getUtility() {
		return UTILITY;
	}

	public boolean checkServiceInstalled() {
		return true;
	}
}
