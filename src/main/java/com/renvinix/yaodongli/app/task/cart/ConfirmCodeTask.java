/*
 * The lookup runs through CartRepository.getJsonByName on a background thread, and the UI-thread
 * step checks the reply's status before notifying a CartStockListener. The listener receives no
 * data, only the signal.
 */
package com.renvinix.yaodongli.app.task.cart;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.cart.CartStockListener;
import com.renvinix.yaodongli.framework.contract.CartRepository;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

/**
 * Looks up code in the repository and calls onStockChecked only when the status is "ok".
 */
public class ConfirmCodeTask extends AsyncTask<Void, Void, JSONObject> {

    private String code;
    private CartStockListener listener;

    /**
     * The addressUrl argument is stored as the name later passed to getJsonByName.
     */
    public ConfirmCodeTask(String addressUrl, CartStockListener listener) {
        this.code = addressUrl;
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return confirmCode(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        deliverConfirm(result);
    }

    protected JSONObject confirmCode(Void... params) {
        return ((CartRepository) ServiceFactory.getInstance().getService(CartRepository.class)).getJsonByName(code);
    }

    protected void deliverConfirm(JSONObject response) {
        // The default given for a missing status is null, and the comparison is made on the
        // constant, so a missing status never matches. Any status other than exactly "ok", such as
        // "OK" or "fail", gives no callback.
        if (response != null && "ok".equals(JsonUtil.getString(response, "status", null))) {
            this.listener.onStockChecked();
        }
    }
}
