/*
 * Fetches a JSONObject from PaymentGateway.getInfo in the background. Back on the main thread,
 * deliver parses it into a ChatTextConfig and hands that to the CartListener's setBundle, so
 * parsing runs on the UI thread after the fetch ends.
 */
package com.renvinix.yaodongli.app.task.consult;

import android.os.AsyncTask;

import com.renvinix.yaodongli.framework.contract.CartListener;
import com.renvinix.yaodongli.framework.contract.PaymentGateway;
import com.renvinix.yaodongli.framework.entity.ChatTextConfig;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class FetchSummaryTask extends AsyncTask<Void, Void, JSONObject> {
    private CartListener listener;

    public FetchSummaryTask(CartListener cartListener) {
        this.listener = cartListener;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return loadSummary(voids);
    }

    protected JSONObject loadSummary(Void... voids) {
        PaymentGateway paymentGateway = ServiceFactory.getInstance().getService(PaymentGateway.class);

        return paymentGateway.getInfo();
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        deliver(jsonObject);
    }

    protected void deliver(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);

        // A null response skips parsing and leaves the listener's bundle unchanged, so
        // parseChatTextConfig here is only called with a non-null object.
        if (jsonObject != null) {
            ChatTextConfig chatTextConfig = ChatTextConfig.parseChatTextConfig(jsonObject);
            listener.setBundle(chatTextConfig);
        }
    }
}
