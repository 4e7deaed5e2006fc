/*
 * Joins the first candidate word of every ws segment in order. For example, ws
 * [{cw:[{w:"今天"}]},{cw:[{w:"好"}]}] gives "今天好".
 */
package com.dradevik.dddc.activity.publicsh;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音听写结果的解析：结果 JSON 的 ws[].cw[].w 依次连起来，取每段的第一个候选词
 */
public class JsonParser {

	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			// On malformed JSON the text built so far is returned, which may be empty.
			e.printStackTrace();
		}
		return text.toString();
	}
}
