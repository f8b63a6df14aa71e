/*
 * Loads one product record as raw JSON by id from the StoreGateway service in the background and
 * passes it to a JsonResultCallback on the main thread with a type of 0.
 */
package com.renvinix.yaodongli.app.task.store;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.StoreGateway;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

/**
 * Background task that loads a JSON record by id
 */
public class RecordLoadTask extends AsyncTask<Void, Void, JSONObject> {
    private JsonResultCallback listener;
    private int recordId;

    public RecordLoadTask(JsonResultCallback listener, int id) {
        this.listener = listener;
        this.recordId = id;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        StoreGateway getter = (StoreGateway) ServiceFactory.getInstance().getService(StoreGateway.class);
        // Uses the constructor id; execute takes no parameters.
        return getter.getProductJson(this.recordId);
    }

    @Override
    protected void onPostExecute(JSONObject object) {
        super.onPostExecute(object);

        if (object != null) {
            // Only non-null records reach the listener, which is not null-checked and so must be
            // supplied.
            listener.onJsonResult(object, 0);
        }
    }
}
