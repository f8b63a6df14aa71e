/*
 * Builds order JSON from cart items and a sync flag through CartRepository.buildJson in the
 * background, then reads the reply's status on the UI thread to pick a listener callback. A status
 * of "ok" passes the stored items to onOrders. A status of "warning" turns the nested warning
 * object into an AlertInfo for onAlert. RemoveItemTask starts this task with the flag "true".
 */
package com.renvinix.yaodongli.app.task.cart;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.cart.CartSubmitListener;
import com.renvinix.yaodongli.framework.contract.CartRepository;
import com.renvinix.yaodongli.framework.entity.AlertInfo;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

import org.json.JSONObject;

public class SubmitOrderTask extends AsyncTask<Void, Void, JSONObject> {

    private ArrayList items;
    private CartSubmitListener listener;
    /**
     * This is passed to buildJson as a string, not as a boolean.
     */
    private String syncFlag;

    public SubmitOrderTask(ArrayList items, String syncFlag, CartSubmitListener listener) {
        this.items = items;
        this.listener = listener;
        this.syncFlag = syncFlag;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return submitOrder(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        deliverOrder(result);
    }

    protected JSONObject submitOrder(Void... params) {
        return ((CartRepository) ServiceFactory.getInstance().getService(CartRepository.class)).buildJson(this.items, this.syncFlag);
    }

    protected void deliverOrder(JSONObject response) {
        if (response != null) {
            String status = JsonUtil.getString(response, "status", null);
            // A null reply, a missing status, or any status other than "ok" or "warning" triggers
            // neither callback.
            if ("ok".equals(status)) {
                JsonUtil.getInt(response, "addressCount", 0);
                // The listener gets the items this task was built with, not anything read from the
                // reply.
                this.listener.onOrders(this.items);
            } else if ("warning".equals(status)) {
                JSONObject warningObj = JsonUtil.optJSONObject(response, "warning", null);
                // A "warning" status without a warning object gives no callback.
                if (warningObj != null) {
                    this.listener.onAlert(AlertInfo.fromJson(warningObj));
                }
            }
        }
    }
}
