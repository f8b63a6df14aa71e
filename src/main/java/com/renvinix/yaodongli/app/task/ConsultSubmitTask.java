/*
 * Fetches consultation text from the CatalogService in the background. When the reply's status is
 * "ok", it shows a ConsultDialog with that text and time. The dialog's chat and phone buttons get
 * ChatClickListener and PhoneClickListener. Each listener reads this task's activity and shop and
 * starts a ConsultActionTask, with chat or phone behaviour.
 */
package com.renvinix.yaodongli.app.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.renvinix.yaodongli.app.customView.ConsultDialog;
import com.renvinix.yaodongli.framework.contract.CatalogService;
import com.renvinix.yaodongli.framework.entity.ShopDetail;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;

import org.json.JSONObject;

public class ConsultSubmitTask extends AsyncTask<Void, Integer, JSONObject>{
    /**
     * Package-private so both click listeners can read the activity and shop and pass them on to
     * ConsultActionTask.
     */
    Activity activity;
    ShopDetail shop;


    @Override
    protected JSONObject doInBackground(Void... params) {
        return  submitConsult(params);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        handleResult(jsonObject);
    }

    public ConsultSubmitTask(Activity activity, ShopDetail shop){
        this.activity = activity;
        this.shop = shop;
    }

    protected JSONObject submitConsult(Void... arg0) {
        CatalogService catalogService = ServiceFactory.getInstance().getService(CatalogService.class);
        return catalogService.toJson();
    }

    protected void handleResult(JSONObject json) {
        super.onPostExecute(json);
        if (json != null){
            String status = JsonUtil.getString(json, "status", null);
            // A response without status is ignored, because the default is null.
            if ("ok".equals(status)){
                // Either value may be null when absent, and is handed to the dialog as it is.
                String consultText = JsonUtil.getString(json, "consultText", null);
                String consultTime = JsonUtil.getString(json, "consultTime", null);
                // Any exception while building or showing the dialog is printed and the dialog is
                // simply not shown.
                try {
                    new ConsultDialog.Builder(activity)
                            .setMessage(consultText)
                            .setMessageTime(consultTime)
                            .setMessageListener(new ChatClickListener(this))
                            .setPhoneListener(new PhoneClickListener(this))
                            .create()
                            .show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }




}
