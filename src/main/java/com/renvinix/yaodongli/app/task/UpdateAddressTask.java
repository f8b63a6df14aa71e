/*
 * Builds comment JSON from a MedicineComment's content and medicine id, runs it through the
 * JsonTransformer service in the background, and reports the returned JSON to a JsonResultCallback
 * with result type 1. The comment object comes from the constructor and is read only in the
 * background step, so it must be non-null by then.
 */
package com.renvinix.yaodongli.app.task;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.JsonTransformer;
import com.renvinix.yaodongli.framework.entity.MedicineComment;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class UpdateAddressTask extends AsyncTask<String, Integer, JSONObject> {

    private MedicineComment addressInfo;
    private JsonResultCallback listener;

    public UpdateAddressTask(MedicineComment addressInfo, JsonResultCallback listener) {
        this.addressInfo = addressInfo;
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return updateAddress(params);
    }

    @Override
    protected void onPostExecute(JSONObject object) {
        deliverUpdate(object);
    }

    protected JSONObject updateAddress(String... params) {
        // Only two fields of the entity are used, content and then medicine id, in the order
        // toCommentJson expects.
        return ((JsonTransformer) ServiceFactory.getInstance().getService(JsonTransformer.class)).transform(MedicineComment.toCommentJson(addressInfo.getContent(), addressInfo.getMedicineId()));
    }

    protected void deliverUpdate(JSONObject object) {
        super.onPostExecute(object);
        // A null transform result is still forwarded, since only the listener is checked.
        if (this.listener != null) {
            this.listener.onJsonResult(object, 1);
        }
    }
}
