// Stand-in for iFlytek's speech SDK RecognizerResult (not on Maven Central): the dictation result as
// JSON, words under ws[].cw[].w.
package com.iflytek.cloud;

public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
