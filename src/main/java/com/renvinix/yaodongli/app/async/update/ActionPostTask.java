/*
 * Fetches a JSON item by id from the StoreAccess service on a background thread. It returns the
 * item to a JsonResultCallback on the main thread with the fixed index 0.
 */
package com.renvinix.yaodongli.app.async.update;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.StoreAccess;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class ActionPostTask extends AsyncTask<Void, Void, JSONObject> {
	private JsonResultCallback listener;
	/**
	 * Set once in the constructor and passed to getItemJson.
	 */
	private int id;

	public ActionPostTask(JsonResultCallback listener, int id) {
		super();
		this.listener = listener;
		this.id = id;

	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		return postAction(params);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		deliverAction(result);
	}

	protected JSONObject postAction(Void... params) {
		StoreAccess client = (StoreAccess) ServiceFactory.getInstance().getService(
				StoreAccess.class);

		return client.getItemJson(id);

	}

	/**
	 * A null result is dropped without a callback. The listener is called unchecked, so it must be
	 * non-null.
	 */
	protected void deliverAction(JSONObject result) {
		super.onPostExecute(result);
		if (result != null) {
			listener.onJsonResult(result, 0);
		}
	}
}
