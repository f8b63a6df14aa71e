/*
 * Callback that delivers a JSONObject together with an integer code.
 */
package com.renvinix.yaodongli.app.callback;

import org.json.JSONObject;

public interface JsonResultCallback {

	void onJsonResult(JSONObject json, int result);
}
