/*
 * Converts a caller-supplied JSON payload through the SessionManager service in the background and
 * returns the converted object to a callback. The payload is fixed at construction, and
 * fetchDetail passes it to convert. deliverDetail forwards a non-null result with the constant 0
 * as the onJsonResult index.
 */
package com.renvinix.yaodongli.app.async.load;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.SessionManager;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class DetailLoadTask extends AsyncTask<Void, Void, JSONObject> {

    private JsonResultCallback listener;
    private JSONObject payload;

    public DetailLoadTask(JSONObject payload, JsonResultCallback listener) {
        super();
        this.payload = payload;
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return fetchDetail(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        deliverDetail(result);
    }

    protected JSONObject fetchDetail(Void... params) {
        SessionManager repo = (SessionManager) ServiceFactory.getInstance()
                .getService(SessionManager.class);
        return repo.convert(payload);
    }

    /**
     * A null conversion result is dropped with no callback. The listener is called without a
     * check, so it must be non-null.
     */
    protected void deliverDetail(JSONObject result) {
        super.onPostExecute(result);
        if (result != null) {
            listener.onJsonResult(result, 0);
        }
    }
}
