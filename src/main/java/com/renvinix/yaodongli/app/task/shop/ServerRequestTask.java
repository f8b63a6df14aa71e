/*
 * Looks up a JSON object for the stored url through the JsonLookup service in the background and
 * reports it to a JsonResultCallback on the main thread with a fixed type of 1.
 */
package com.renvinix.yaodongli.app.task.shop;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.JsonLookup;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

/**
 * Background task that looks up a JSON result and passes it to the listener
 */
public class ServerRequestTask extends AsyncTask<String, Void, JSONObject> {
    private String url;
    private JsonResultCallback listener;

    public ServerRequestTask(String url, JsonResultCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        JsonLookup lookup = (JsonLookup) ServiceFactory.getInstance().getService(JsonLookup.class);
        // Uses the url from the constructor; the execute arguments are ignored.
        return lookup.lookup(this.url);
    }

    @Override
    protected void onPostExecute(JSONObject object) {
        super.onPostExecute(object);

        if (listener != null) {
            // Null results are still delivered; only a null listener skips the call.
            listener.onJsonResult(object, 1);
        }
    }
}
