/*
 * Loads shop information as a JSON object on a background thread and reports it to a callback
 * along with a tab index. fetchProfile resolves ShopRepository through the ServiceFactory
 * singleton and returns getShopInfo. onPostExecute hands that result to deliverProfile on the main
 * thread.
 */
package com.renvinix.yaodongli.app.async.fetch;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.ShopRepository;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class ProfileFetchTask extends AsyncTask<String, Void, JSONObject> {

    private JsonResultCallback listener;
    /**
     * Returned unchanged as the second argument of onJsonResult.
     */
    private int tabIndex;

    public ProfileFetchTask(JsonResultCallback listener, int tabIndex) {
        super();
        this.listener = listener;
        this.tabIndex = tabIndex;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return fetchProfile(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        deliverProfile(result);
    }

    protected JSONObject fetchProfile(String... params) {
        ShopRepository repo = (ShopRepository) ServiceFactory.getInstance()
                .getService(ShopRepository.class);
        return repo.getShopInfo();
    }

    /**
     * A null result is still delivered. Delivery is skipped only when no listener was given.
     */
    protected void deliverProfile(JSONObject result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onJsonResult(result, tabIndex);
        }
    }
}
