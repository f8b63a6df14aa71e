/*
 * Reads the current session state as JSON from the SessionManager service off the UI thread and
 * reports it through a JsonResultCallback. The result type passed to the callback is always the
 * fixed value 1.
 */
package com.renvinix.yaodongli.app.task;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.SessionManager;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class LoadProfileTask extends AsyncTask<String, Integer, JSONObject> {

    private JsonResultCallback listener;

    public LoadProfileTask(JsonResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return loadProfile(params);
    }

    @Override
    protected void onPostExecute(JSONObject object) {
        deliverProfile(object);
    }

    protected JSONObject loadProfile(String... params) {
        return ((SessionManager) ServiceFactory.getInstance().getService(SessionManager.class)).getState();
    }

    protected void deliverProfile(JSONObject object) {
        super.onPostExecute(object);
    	// The listener is optional, but the JSON is not checked, so a null state reaches
    	// onJsonResult whenever a listener is set.
    	if (listener != null) {
            this.listener.onJsonResult(object, 1);
    	}
    }
}
