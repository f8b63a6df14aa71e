/*
 * Calls the search service's getHit with an order id on a worker thread. On the UI thread it shows
 * a network toast when the response is null. When the status is "ok", it toasts the server's
 * message and finishes the activity. Any other status leaves the activity open with no feedback.
 */
package com.renvinix.yaodongli.app.task.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.renvinix.yaodongli.framework.contract.SearchResults;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;

import org.json.JSONObject;

public class FinishOnOkTask extends AsyncTask<String, Integer, JSONObject> {
    private int orderId;
    private Activity activity;

    public FinishOnOkTask(int orderId,Activity activity) {
        super();
        this.orderId = orderId;
        this.activity=activity;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        SearchResults searchResult = (SearchResults) ServiceFactory.getInstance().getService(SearchResults.class);
        JSONObject response = searchResult.getHit(orderId);
        return response;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        if (result == null) {
            Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        } else {
            // Missing fields read as the null default, so an absent "status" never equals "ok",
            // and an absent "message" yields a null toast text.
            String status = JsonUtil.getString(result, "status", (String) null);
            String message = JsonUtil.getString(result, "message", (String) null);
            if ("ok".equals(status)) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }

    }

}
