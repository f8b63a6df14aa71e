/*
 * Asks the ShopRepository for a shop by the given string in the background, then on the main
 * thread reads the status field of the returned JSON.
 */
package com.renvinix.yaodongli.app.task.shop;

import android.os.AsyncTask;

import com.renvinix.yaodongli.framework.contract.ShopRepository;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;

import org.json.JSONObject;

/**
 * Background task that sends a request and checks the returned status
 */
public class StatusCheckTask extends AsyncTask<String, Void, JSONObject> {
    private String url;

    public StatusCheckTask(String url) {
        this.url = url;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        ShopRepository service = (ShopRepository) ServiceFactory.getInstance().getService(ShopRepository.class);
        // The constructor argument stored as url is passed as the shop name.
        return service.getShopByName(url);
    }

    @Override
    protected void onPostExecute(JSONObject object) {
        super.onPostExecute(object);

        if (object != null) {
            // Defaults to null when status is absent, so the ok comparison below is false for a
            // missing field.
            String status = JsonUtil.getString(object, "status", null);

            if ("ok".equals(status)) {

            }
        }
    }
}
