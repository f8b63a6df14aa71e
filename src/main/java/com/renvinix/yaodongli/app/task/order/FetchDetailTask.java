/*
 * Fetches one slot's JSON from Inventory using the id given at construction and passes it to a
 * JsonResultCallback on the main thread. The strings passed to execute are ignored, and only the
 * stored id drives the query.
 */
package com.renvinix.yaodongli.app.task.order;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.Inventory;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class FetchDetailTask extends AsyncTask<String, Void, JSONObject> {
    private JsonResultCallback listener;
    private int id;

    public FetchDetailTask(JsonResultCallback listener, int id) {
        this.listener = listener;
        this.id = id;
    }

    @Override
    protected JSONObject doInBackground(String... strings) {
        return loadDetail(strings);
    }

    protected JSONObject loadDetail(String... strings) {
        Inventory service = ServiceFactory.getInstance().getService(Inventory.class);
        return service.getSlotJson(id);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        deliver(jsonObject);
    }

    protected void deliver(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        if (listener != null) {
            // The constant 1 goes to onJsonResult as the second argument. The JSON may be null,
            // and the callback receives it unfiltered.
            listener.onJsonResult(jsonObject, 1);
        }
    }
}
