/*
 * Converts an EvaluationRequest2 to JSON and submits it with an order id through
 * ResponseHandler.handle on a worker thread. It then reports the JSON reply to a
 * JsonResultCallback on the main thread. All inputs come from the constructor, and execute takes
 * no arguments.
 */
package com.renvinix.yaodongli.app.task.order;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.ResponseHandler;
import com.renvinix.yaodongli.framework.entity.EvaluationRequest2;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class SubmitOrderTask extends AsyncTask<Void, Void, JSONObject> {
    private int orderId;
    private JsonResultCallback listener;
    private EvaluationRequest2 payload;

    public SubmitOrderTask(int orderId, JsonResultCallback listener, EvaluationRequest2 payload) {
        this.orderId = orderId;
        this.listener = listener;
        this.payload = payload;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return submit(voids);
    }

    protected JSONObject submit(Void... voids) {
        ResponseHandler service = ServiceFactory.getInstance().getService(ResponseHandler.class);
        // Serialization happens on the worker thread, just before the call, using the payload
        // given at construction.
        JSONObject jsonPayload = EvaluationRequest2.toJson(payload);
        return service.handle(orderId, jsonPayload);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        deliver(jsonObject);
    }

    protected void deliver(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        // The reply is forwarded even when null, along with the same constant 1 that
        // FetchDetailTask passes. A callback shared by both tasks therefore gets the same second
        // argument from each.
        if (listener != null) {
            listener.onJsonResult(jsonObject, 1);
        }
    }
}
