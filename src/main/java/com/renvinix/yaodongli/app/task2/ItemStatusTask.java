/*
 * Loads an item's status JSON on a background thread through the DetailLoader from ServiceFactory.
 * The item ID is passed as a decimal string, so 42 becomes "42", together with the refresh flag.
 * The result reaches the callback on the UI thread tagged 3, and execute parameters are ignored.
 */
package com.renvinix.yaodongli.app.task2;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.DetailLoader;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class ItemStatusTask extends AsyncTask<String, Void, JSONObject> {

    private int itemId;
    private JsonResultCallback callback;
    boolean refresh;

    @Override
    protected JSONObject doInBackground(String... params) {
        return fetchItemStatus(params);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        showResult(jsonObject);
    }

    public ItemStatusTask(boolean refresh, int itemId,
                          JsonResultCallback callback) {
        this.itemId = itemId;
        this.refresh = refresh;
        this.callback = callback;
    }

    protected JSONObject fetchItemStatus(String... id) {

        DetailLoader loader = (DetailLoader) ServiceFactory.getInstance().getService(
                DetailLoader.class);
        return loader.loadByName("" + itemId, refresh);

    }

    protected void showResult(JSONObject result) {
        super.onPostExecute(result);
        // With a null callback the loaded result is dropped without notice.
        if (callback != null)
            callback.onJsonResult(result, 3);
    }
}
