/*
 * Builds an order payload that carries images. Each bitmap is compressed to PNG, Base64-encoded
 * and wrapped as an object under "image" in a JSON array. That array goes to the order builder
 * with the request JSON, the coupon type from GlobalParams.currentCoupon and the extra type. The
 * work runs on a worker thread, and the result reaches the callback on the UI thread tagged with
 * code 1.
 */
package com.renvinix.yaodongli.app.task.order2;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.framework.contract.OrderBuilder;
import com.renvinix.yaodongli.framework.entity.OrderJsonBuilder;
import com.renvinix.yaodongli.framework.entity.OrderRequest;
import com.renvinix.yaodongli.framework.entity.OrderSubmission;
import com.raldalia.core.service.ServiceFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadImagesTask extends AsyncTask<OrderRequest, Integer, JSONObject> {

    private OrderSubmission params;
    private JsonResultCallback callback;
    /**
     * Raw list whose elements are cast to Bitmap; any other element type throws inside the try and
     * leaves the payload null.
     */
    private ArrayList bitmaps;
    /**
     * Forwarded as the last argument of buildFullPayload.
     */
    private int type;

    public UploadImagesTask(OrderSubmission params, JsonResultCallback callback, ArrayList bitmaps, int type) {
        super();
        this.params = params;
        this.callback = callback;
        this.bitmaps = bitmaps;
        this.type = type;
    }

    @Override
    protected JSONObject doInBackground(OrderRequest... orderRequests) {
        JSONObject payload = null;
        try {
            if (params == null) {
                return null;
            } else {
                OrderBuilder orderBuilder = (OrderBuilder) ServiceFactory.getInstance().getService(OrderBuilder.class);
                JSONObject requestJson = OrderJsonBuilder.toJson(params.getType(), params.getRequest());
                JSONArray bitmapArray = new JSONArray();
                // A null or empty list leaves bitmapArray empty, but the payload is still built.
                if (bitmaps != null && bitmaps.size() > 0) {
                    // bitmap to byte array
                    int size = bitmaps.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject jsonObject = new JSONObject();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        ((Bitmap) bitmaps.get(i)).compress(Bitmap.CompressFormat.PNG, 100, baos);
                        final String imageStr = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                        jsonObject.put("image", imageStr);
                        bitmapArray.put(i, jsonObject);
                    }
                }
                payload = orderBuilder.buildFullPayload(requestJson, params.getType(), bitmapArray, GlobalParams.currentCoupon.getType(),
                        type);
            }
        } catch (Exception e) {
            // Any exception during encoding or building is printed and swallowed, so the callback
            // receives null with code 1.
            e.printStackTrace();
        }
        return payload;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onJsonResult(result, 1);
        }
    }

}
