/*
 * Builds a login JSON object from a LoginRequest, enriches it with a name through the JsonEnricher
 * service off the main thread, and returns the outcome to a callback. The request and name are
 * captured in the constructor. submitProfile does the work in the background, and deliverSubmit
 * reports it with the fixed index 1.
 */
package com.renvinix.yaodongli.app.async.load;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.JsonEnricher;
import com.renvinix.yaodongli.framework.entity.LoginRequest;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class ProfileSubmitTask extends AsyncTask<String, Void, JSONObject> {

    private JsonResultCallback listener;
    /**
     * Must be non-null when the task runs, because submitProfile reads its captcha, phone and
     * password without a check.
     */
    private LoginRequest profile;
    private String name;

    public ProfileSubmitTask(LoginRequest profile, String name,
            JsonResultCallback listener) {
        super();
        this.name = name;
        this.listener = listener;
        this.profile = profile;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return submitProfile(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        deliverSubmit(result);
    }

    protected JSONObject submitProfile(String... params) {
        JsonEnricher client = (JsonEnricher) ServiceFactory.getInstance()
                .getService(JsonEnricher.class);
        // Argument order matters: toLoginJson receives the captcha first, then the phone, then the
        // password, and the resulting object is enriched together with name.
        return client.enrich(LoginRequest.toLoginJson(profile.getCaptcha(),
                profile.getPhone(), profile.getPassword()), name);
    }

    /**
     * A null result is still forwarded. Only a missing listener skips delivery.
     */
    protected void deliverSubmit(JSONObject result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onJsonResult(result, 1);
        }
    }
}
