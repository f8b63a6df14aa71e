/*
 * Fetches a summary JSON from the DetailSource in ServiceFactory on a background thread. It passes
 * the result to the callback on the UI thread with the tag 2, the same tag CountTask uses.
 */
package com.renvinix.yaodongli.app.task2;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.DetailSource;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class UserInfoTask extends AsyncTask<String, Void, JSONObject> {

	private JsonResultCallback callback;

	@Override
	protected JSONObject doInBackground(String... params) {
		return fetchUserInfo(params);
	}

	@Override
	protected void onPostExecute(JSONObject jsonObject) {
		showResult(jsonObject);
	}

	public UserInfoTask(JsonResultCallback callback) {
		this.callback = callback;
	}

	protected JSONObject fetchUserInfo(String... id) {

		DetailSource source = (DetailSource) ServiceFactory.getInstance().getService(
				DetailSource.class);
		return source.getSummary();

	}

	/**
	 * The null check lets the task run without a listener, in which case the result is simply
	 * discarded.
	 */
	protected void showResult(JSONObject result) {
		super.onPostExecute(result);
		if (callback != null)
			callback.onJsonResult(result, 2);
	}

}
