/*
 * Fetches one JSON object by order id from the ObjectSource service off the UI thread and reports
 * it to a JsonResultCallback with result type 2. The id is fixed at construction, and execute
 * arguments are ignored.
 */
package com.renvinix.yaodongli.app.task.address;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.ObjectSource;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class LoadOrderDetailTask extends AsyncTask<String, Integer, JSONObject> {

    private int orderId;
    private JsonResultCallback listener;

    public LoadOrderDetailTask(int orderId, JsonResultCallback listener) {
        this.orderId = orderId;
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return fetchDetail(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        deliverDetail(result);
    }

    protected JSONObject fetchDetail(String... params) {
        return ((ObjectSource) ServiceFactory.getInstance().getService(ObjectSource.class)).fetch(this.orderId);
    }

    protected void deliverDetail(JSONObject detail) {
        super.onPostExecute(detail);
        // Neither the detail nor the listener is checked, so a null fetch still reaches
        // onJsonResult and a listener is required.
        listener.onJsonResult(detail, 2);
    }
}
