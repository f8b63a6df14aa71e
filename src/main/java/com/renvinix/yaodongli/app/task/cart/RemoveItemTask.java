/*
 * Runs a CartRepository name lookup with the stored code and, if the reply's status is "ok",
 * chains into a SubmitOrderTask that builds the order for the same items with the flag "true". The
 * listener is not called in this task. It is handed on so that SubmitOrderTask reports the
 * outcome.
 */
package com.renvinix.yaodongli.app.task.cart;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.cart.CartSubmitListener;
import com.renvinix.yaodongli.framework.contract.CartRepository;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

import org.json.JSONObject;

public class RemoveItemTask extends AsyncTask<Void, Void, JSONObject> {

    private String code;
    private ArrayList items;
    private CartSubmitListener listener;

    /**
     * The deleteUrl argument is stored as the name used for the lookup.
     */
    public RemoveItemTask(String deleteUrl, ArrayList items, CartSubmitListener listener) {
        this.code = deleteUrl;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return removeItem(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        deliverRemove(result);
    }

    protected JSONObject removeItem(Void... params) {
        return ((CartRepository) ServiceFactory.getInstance().getService(CartRepository.class)).getJsonByName(code);
    }

    protected void deliverRemove(JSONObject response) {
        // A null reply or any status other than "ok" ends the chain with no callback at all.
        if (response != null && "ok".equals(JsonUtil.getString(response, "status", null))) {
            // The second task is created and started from onPostExecute, which runs on the UI
            // thread, where AsyncTask expects execute to be called.
            new SubmitOrderTask(this.items, "true", this.listener).execute(new Void[0]);
        }
    }
}
