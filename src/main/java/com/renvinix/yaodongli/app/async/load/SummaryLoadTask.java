/*
 * Fetches a JSON configuration object from the ConfigSource service on a background thread and
 * delivers it to a JsonResultCallback on the main thread. fetchSummary does the lookup and
 * deliverSummary forwards the result.
 */
package com.renvinix.yaodongli.app.async.load;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.ConfigSource;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class SummaryLoadTask extends AsyncTask<String, Void, JSONObject> {
	private JsonResultCallback listener;

	public SummaryLoadTask(JsonResultCallback listener) {
		super();
		this.listener = listener;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return fetchSummary(params);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		deliverSummary(result);
	}

	protected JSONObject fetchSummary(String... params) {
		ConfigSource consultManager = (ConfigSource) ServiceFactory.getInstance()
				.getService(ConfigSource.class);

		return consultManager.getConfig();
	}

	/**
	 * Uses the fixed index 2 as the second onJsonResult argument. A null result is still passed
	 * on, and a null listener means no delivery.
	 */
	protected void deliverSummary(JSONObject result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onJsonResult(result, 2);
		}

	}
}
