/*
 * Fetches a JSON object from the PackageSource service in the background and hands it, possibly
 * null, to an optional callback on the UI thread. The second argument of that callback is always
 * 1.
 */
package com.renvinix.yaodongli.app.task;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.PackageSource;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class CouponFetchTask extends AsyncTask<String, Integer, JSONObject> {
    private JsonResultCallback callback;

    @Override
    protected JSONObject doInBackground(String... params) {
        return fetchCoupons(params);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        handleResult(jsonObject);
    }

    public CouponFetchTask(JsonResultCallback callback){
        this.callback = callback;
    }

    protected JSONObject fetchCoupons(String... args) {
        PackageSource source = ServiceFactory.getInstance().getService(PackageSource.class);
        return source.toJson();
    }

    /**
     * The base onPostExecute of AsyncTask does nothing, so only the callback delivery matters
     * here.
     */
    protected void handleResult(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        if(callback != null) {
            // The constant 1 is passed on every call; ReportRowTask passes 1 as well, so a shared
            // callback cannot tell the two apart by it.
            callback.onJsonResult(jsonObject, 1);
        }
    }

}
