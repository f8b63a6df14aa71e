/*
 * Sends an Address entity, converted to JSON, through the PayloadMapper service together with an
 * address id and an access token. The service's JSON reply then goes to a JsonResultCallback with
 * result type 1. All inputs come from the constructor, and execute arguments are ignored. The
 * entity is read only inside the background step, so its field values are taken when that step
 * runs, not when the task is built.
 */
package com.renvinix.yaodongli.app.task;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.framework.contract.PayloadMapper;
import com.renvinix.yaodongli.framework.entity.Address;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONObject;

public class SaveAddressTask  extends AsyncTask<String, Integer, JSONObject> {

    private int addressId;
    private JsonResultCallback listener;
    /**
     * This must be non-null by the time the task runs, because saveAddress calls its getters
     * without a check.
     */
    private Address addressEntity;
    private String accessToken;

    public SaveAddressTask(int addressId, JsonResultCallback listener, Address addressEntity, String accessToken) {
        this.addressId = addressId;
        this.listener = listener;
        this.addressEntity = addressEntity;
        this.accessToken = accessToken;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return saveAddress(params);
    }

    @Override
    protected void onPostExecute(JSONObject object) {
        deliverSaveAddress(object);
    }

    protected JSONObject saveAddress(String... params) {
         // Six entity fields are flattened into JSON in a fixed order: default flag, phone,
         // consignee, address, location, community. Any change to toAddressJson's parameter order
         // must be mirrored in this call.
         return ((PayloadMapper) ServiceFactory.getInstance().getService(PayloadMapper.class)).mapPayload(Address.toAddressJson(addressEntity.isDefault(), addressEntity.getPhone(), addressEntity.getConsignee(), addressEntity.getAddress(), addressEntity.getLocation(), addressEntity.getCommunity()), addressId, accessToken);
    }

    protected void deliverSaveAddress(JSONObject object) {
        super.onPostExecute(object);
        // Null replies are forwarded too, and only a missing listener suppresses the callback.
        if (this.listener != null) {
            this.listener.onJsonResult(object, 1);
        }
    }
}
