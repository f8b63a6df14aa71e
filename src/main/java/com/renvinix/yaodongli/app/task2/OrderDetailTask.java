/*
 * Loads an order's detail JSON by numeric ID on a background thread through the DetailLoader from
 * ServiceFactory. The result goes to the callback on the UI thread with the tag 1. The ID comes
 * from the constructor, and the strings given to execute are not used.
 */
package com.renvinix.yaodongli.app.task2;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.DetailLoader;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class OrderDetailTask extends AsyncTask<String, Void, JSONObject> {

	private int orderId;
	private JsonResultCallback callback;

	@Override
	protected JSONObject doInBackground(String... params) {
		return fetchOrderDetail(params);
	}

	@Override
	protected void onPostExecute(JSONObject jsonObject) {
		showResult(jsonObject);
	}

	public OrderDetailTask(int orderId, JsonResultCallback callback) {
		this.orderId = orderId;
		this.callback = callback;
	}

	protected JSONObject fetchOrderDetail(String... id) {

		DetailLoader loader = (DetailLoader) ServiceFactory.getInstance().getService(DetailLoader.class);
		return loader.loadById(orderId);

	}

	protected void showResult(JSONObject result) {
		super.onPostExecute(result);
		if (callback != null)
			callback.onJsonResult(result, 1);
	}

}
