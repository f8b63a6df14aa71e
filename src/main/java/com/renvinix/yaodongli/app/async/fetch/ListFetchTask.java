/*
 * Fetches a JSON status object off the main thread and hands it to a callback tagged with a tab
 * index. doInBackground delegates to fetchList, which looks up the StatusSource service from the
 * ServiceFactory singleton and returns its getStatus result. onPostExecute then runs deliverList
 * on the main thread.
 */
package com.renvinix.yaodongli.app.async.fetch;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.StatusSource;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class ListFetchTask extends AsyncTask<String, Void, JSONObject> {

    private JsonResultCallback listener;
    /**
     * Passed back unchanged as the second argument of onJsonResult.
     */
    private int tabIndex;

    public ListFetchTask(JsonResultCallback listener, int tabIndex) {
        super();
        this.listener = listener;
        this.tabIndex = tabIndex;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return fetchList(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        deliverList(result);
    }

    protected JSONObject fetchList(String... params) {
        StatusSource repo = (StatusSource) ServiceFactory.getInstance()
                .getService(StatusSource.class);

        return repo.getStatus();
    }

    /**
     * The result is passed on even when null. Delivery is skipped only when the listener is null.
     */
    protected void deliverList(JSONObject result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onJsonResult(result, tabIndex);
        }
    }
}
