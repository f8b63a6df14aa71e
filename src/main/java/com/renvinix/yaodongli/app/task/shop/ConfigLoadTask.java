/*
 * Fetches a summary JSON object from the DetailSource service on a background thread and hands it,
 * with the type value given at construction, to a JsonResultCallback on the main thread.
 */
package com.renvinix.yaodongli.app.task.shop;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.DetailSource;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

/**
 * Background task that loads a summary and passes it to the listener with the given type
 */
public class ConfigLoadTask extends AsyncTask<String, Void, JSONObject> {
    private JsonResultCallback listener;
    /**
     * Passed back unchanged as the second argument of onJsonResult.
     */
    private int type;

    public ConfigLoadTask(JsonResultCallback listener, int type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        DetailSource config = (DetailSource) ServiceFactory.getInstance().getService(DetailSource.class);
        return config.getSummary();
    }

    @Override
    protected void onPostExecute(JSONObject object) {
        super.onPostExecute(object);

        if (listener != null) {
            // A null summary is still forwarded, so the listener must cope with null.
            listener.onJsonResult(object, type);
        }
    }
}
