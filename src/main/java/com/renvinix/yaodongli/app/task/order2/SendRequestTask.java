/*
 * Builds the order request JSON from an OrderSubmission on a worker thread, then turns it into a
 * payload through the order builder. The payload goes to the callback tagged with code 2. The
 * coupon type is read from GlobalParams.currentCoupon, so that global must be set before execute.
 */
package com.renvinix.yaodongli.app.task.order2;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.framework.contract.OrderBuilder;
import com.renvinix.yaodongli.framework.entity.OrderJsonBuilder;
import com.renvinix.yaodongli.framework.entity.OrderSubmission;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class SendRequestTask extends AsyncTask<String, Integer, JSONObject> {

    private OrderSubmission params;
    private JsonResultCallback callback;

    public SendRequestTask(OrderSubmission params, JsonResultCallback callback) {
        super();
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(String... strings) {
        // With no submission, null is returned and the callback still receives null with code 2.
        if(params == null){
            return null;
        }else{
            OrderBuilder orderBuilder = (OrderBuilder)ServiceFactory.getInstance().getService(OrderBuilder.class);
            JSONObject requestJson = OrderJsonBuilder.toJson(params.getType(), params.getRequest());
            // Reads the coupon type from the current coupon, which must be set before this task runs.
            JSONObject payload = orderBuilder.buildPayload(requestJson, params.getType(), GlobalParams.currentCoupon.getType());
            return payload;
        }

    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        if(callback != null){
            // Code 2 tags results from this task; UploadImagesTask reports to the same callback
            // type with code 1.
            callback.onJsonResult(result, 2);
        }
    }
}
