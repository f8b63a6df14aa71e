/*
 * Fetches detail JSON for a count value on a background thread, using the DetailSource obtained
 * from ServiceFactory. The result is then passed on the UI thread to the callback with the tag 2.
 * The value comes from the constructor, and execute parameters are ignored. UserInfoTask uses the
 * same tag, so a callback shared by both cannot tell their results apart by tag alone.
 */
package com.renvinix.yaodongli.app.task2;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.DetailSource;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class CountTask extends AsyncTask<Void, Void, JSONObject> {

    private int count;
    private JsonResultCallback callback;

    @Override
    protected JSONObject doInBackground(Void... params) {
        return fetchCount(params);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        showResult(jsonObject);
    }

    public CountTask(int count, JsonResultCallback callback) {
        this.count = count;
        this.callback = callback;
    }

    protected JSONObject fetchCount(Void... params) {

        DetailSource source = (DetailSource) ServiceFactory.getInstance().getService(
                DetailSource.class);
        return source.getDetail(count);

    }

    protected void showResult(JSONObject result) {
        super.onPostExecute(result);
        if (callback != null)
            callback.onJsonResult(result, 2);
    }
}
