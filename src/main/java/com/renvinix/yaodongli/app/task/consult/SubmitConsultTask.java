/*
 * In the background, builds a JSON from the stored ShopDetail's id and sends it to
 * ConfigSource.applyConfig. When the reply succeeds, it removes an entry from the CartListener
 * using the consultId in the response. The strings passed to execute play no part; the user given
 * at construction is the only input.
 */
package com.renvinix.yaodongli.app.task.consult;

import android.os.AsyncTask;

import com.renvinix.yaodongli.framework.contract.ConfigSource;
import com.renvinix.yaodongli.framework.contract.CartListener;
import com.renvinix.yaodongli.framework.entity.ShopDetail;
import com.renvinix.yaodongli.framework.entity.Consultation;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;

import org.json.JSONObject;

public class SubmitConsultTask extends AsyncTask<String, Void, JSONObject> {
    /**
     * Set from the response in deliver, and stays 0 until a successful reply arrives.
     */
    private int consultId;
    private CartListener callback;
    private ShopDetail user;

    public SubmitConsultTask(ShopDetail user, CartListener cartListener) {
        this.callback = cartListener;
        this.user = user;
    }

    @Override
    protected JSONObject doInBackground(String... strings) {
        return submitConsult(strings);
    }

    protected JSONObject submitConsult(String... args) {
        // This local named user is the ConfigSource service. The next line reads the separate
        // this.user field.
        ConfigSource user = ServiceFactory.getInstance().getService(ConfigSource.class);
        JSONObject userJson = Consultation.buildApothecaryIdJson(this.user.getId());
        return user.applyConfig(userJson);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        deliver(jsonObject);
    }

    protected void deliver(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        // Success needs a non-null response whose status equals "ok". A missing status yields
        // null, and calling equals on the constant first treats that as failure without a
        // NullPointerException.
        if (jsonObject != null && "ok".equals(JsonUtil.getString(jsonObject, "status", (String) null))) {
            // When consultId is absent the default -1 is used, so a reply of {"status":"ok"} leads
            // to removeItem(-1).
            consultId = JsonUtil.getInt(jsonObject, "consultId", -1);
            callback.removeItem(consultId);
        }
    }
}
