/*
 * Builds one JSON object holding a global value, two float star ratings, an action and content
 * text.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationRequest {
	public static JSONObject buildJson(String global, float serviceStar,
			float proStar, String action, String content) {
		JSONObject json = new JSONObject();
		try {
			json.put("global", global);
			json.put("service_star", serviceStar);
			json.put("pro_star", proStar);
			json.put("action", action);
			json.put("content", content);

		} catch (JSONException e) {
			// A NaN or infinite star makes put throw; keys already added stay in the object, so
			// the caller gets a partial object rather than an exception.
			e.printStackTrace();
		}
		return json;
	}
}
