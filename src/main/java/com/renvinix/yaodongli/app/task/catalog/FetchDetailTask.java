/*
 * Loads a shop detail on a worker thread and hands it to the callback on the UI thread. An id of
 * zero selects the root record instead of a specific node. When the result or the callback is
 * null, nothing is delivered.
 */
package com.renvinix.yaodongli.app.task.catalog;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.doctor.DoctorDetailCallback2;
import com.renvinix.yaodongli.framework.contract.CatalogService;
import com.renvinix.yaodongli.framework.entity.ShopDetail;
import com.raldalia.core.service.ServiceFactory;

public class FetchDetailTask extends AsyncTask<Void, Integer, ShopDetail> {
    private DoctorDetailCallback2 callback;
    private int targetId;

    public FetchDetailTask(int targetId, DoctorDetailCallback2 callback) {
        this.targetId = targetId;
        this.callback = callback;
    }

    @Override
    protected ShopDetail doInBackground(Void... params) {

        CatalogService catalogService = (CatalogService) ServiceFactory.getInstance().getService(CatalogService.class);
        ShopDetail shopDetail;

        // Zero acts as "no id": targetId 0 calls getRoot(), while targetId 5 calls getNode(5).
        if (targetId != 0) {
            shopDetail = catalogService.getNode(targetId);
        } else {
            shopDetail = catalogService.getRoot();
        }
        return shopDetail;
    }

    @Override
    protected void onPostExecute(ShopDetail result) {
        if (callback != null && result != null) {
            callback.onShopDetail(result);
        }
    }
}
