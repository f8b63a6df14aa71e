/*
 * Queries one row from the ReportSource service by the key and index given at construction, off
 * the UI thread. The JSON result, possibly null, goes to the callback on the UI thread with 1 as
 * the second argument. Unlike the list loaders, this task requires a non-null callback, because
 * handleResult calls it unconditionally.
 */
package com.renvinix.yaodongli.app.task;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.ReportSource;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class ReportRowTask extends AsyncTask<String, Integer, JSONObject> {
    private int index;
    private String key;
    private JsonResultCallback callback;


    @Override
    protected JSONObject doInBackground(String... params) {
        return fetchRow(params);
    }


    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        handleResult(jsonObject);
    }


    public ReportRowTask(JsonResultCallback callback, String key, int index){
        this.callback = callback;
        this.key = key;
        this.index = index;
    }

    protected JSONObject fetchRow(String... args) {
        ReportSource source = ServiceFactory.getInstance().getService(ReportSource.class);
        return source.queryRow(key, index);
    }

    protected void handleResult(JSONObject json) {
        super.onPostExecute(json);
        callback.onJsonResult(json, 1);
}
}
