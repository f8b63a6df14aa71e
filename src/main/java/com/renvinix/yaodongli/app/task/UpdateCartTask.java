/*
 * Hands a JSON array of items and a store id to the BatchProcessor service on a background thread,
 * then reports the service's JSON reply to a JsonResultCallback with result type 2. Both inputs
 * are fixed at construction, and execute arguments are ignored.
 */
package com.renvinix.yaodongli.app.task;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.BatchProcessor;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateCartTask extends AsyncTask<String, Integer, JSONObject> {

    /**
     * This field holds the array reference given to the constructor, which is the same array that
     * process later receives.
     */
    private JSONArray items;
    private int storeId;
    private JsonResultCallback listener;


    public UpdateCartTask(JSONArray items, int storeId, JsonResultCallback listener) {
        this.items = items;
        this.storeId = storeId;
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return updateCart(params);
    }

    @Override
    protected void onPostExecute(JSONObject object) {
        deliverCart(object);
    }

    protected JSONObject updateCart(String... params) {
        return ((BatchProcessor) ServiceFactory.getInstance().getService(BatchProcessor.class)).process(storeId, items);
    }

    protected void deliverCart(JSONObject object) {
        super.onPostExecute(object);
        if (this.listener != null) {
            // Result type 2 here, rather than the 1 used by several other tasks, lets a shared
            // listener tell this reply apart; a null reply is still forwarded.
            this.listener.onJsonResult(object, 2);
        }
    }
}
