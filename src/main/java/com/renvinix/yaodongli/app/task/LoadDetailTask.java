/*
 * Fetches slot information for one item id from the Inventory service on a background thread, then
 * hands the JSON result to a callback on the UI thread. The callback also receives the resultType
 * given to the constructor, so one listener can tell several requests apart.
 */
package com.renvinix.yaodongli.app.task;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.Inventory;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class LoadDetailTask extends AsyncTask<String, Integer, JSONObject> {

    private int itemId;
    private JsonResultCallback listener;
    private int resultType;

    public LoadDetailTask(int itemId, JsonResultCallback listener, int resultType) {
        this.itemId = itemId;
        this.listener = listener;
        this.resultType = resultType;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return loadDetail(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        deliverResult(result);
    }

    /**
     * The varargs passed to execute are ignored, and only the itemId field picks the slot.
     */
    protected JSONObject loadDetail(String... params) {
        return ((Inventory) ServiceFactory.getInstance().getService(Inventory.class)).getSlotInfo(itemId);
    }

    protected void deliverResult(JSONObject object) {
        super.onPostExecute(object);
        // A null result produces no callback at all, so the listener hears only about loads that
        // return an object.
        if (object != null) {
            this.listener.onJsonResult(object, resultType);
        }
    }
}
