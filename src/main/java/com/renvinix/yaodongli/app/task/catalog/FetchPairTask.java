/*
 * Passes firstId and secondId to the catalog service's getRange on a worker thread and hands the
 * resulting Group to the callback's onGroup on the UI thread.
 */
package com.renvinix.yaodongli.app.task.catalog;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.doctor.DoctorDetailCallback;
import com.renvinix.yaodongli.framework.contract.CatalogService;
import com.renvinix.yaodongli.framework.entity.Group;
import com.raldalia.core.service.ServiceFactory;

public class FetchPairTask extends AsyncTask<Void, Integer, Group> {
    private DoctorDetailCallback callback;
    private int secondId;
    private int firstId;

    public FetchPairTask(int firstId, int secondId, DoctorDetailCallback callback) {
        this.firstId = firstId;
        this.secondId = secondId;
        this.callback = callback;
    }

    @Override
    protected Group doInBackground(Void... params) {
        CatalogService catalogService = (CatalogService) ServiceFactory.getInstance().getService(CatalogService.class);
        Group pair = catalogService.getRange(firstId, secondId);
        return pair;
    }

    @Override
    protected void onPostExecute(Group result) {
        super.onPostExecute(result);
        // The result is passed on even when null. The callback field is dereferenced without a
        // check, so it has to be supplied at construction.
        callback.onGroup(result);
    }
}
