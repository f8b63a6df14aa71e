/*
 * Reads the catalog service's index map on a worker thread and passes it to the callback's
 * onParams on the UI thread, but only when the map has entries.
 */
package com.renvinix.yaodongli.app.task.catalog;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.doctor.DoctorEvaluateCallback;
import com.renvinix.yaodongli.framework.contract.CatalogService;
import com.raldalia.core.service.ServiceFactory;

import java.util.Map;

public class FetchMapTask extends AsyncTask<Void, Integer, Map> {
    private DoctorEvaluateCallback callback;

    public FetchMapTask( DoctorEvaluateCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Map doInBackground(Void... params) {
        CatalogService catalogService = (CatalogService) ServiceFactory.getInstance().getService(CatalogService.class);
        Map index = catalogService.getIndex();
        return index;
    }

    @Override
    protected void onPostExecute(Map result) {
        super.onPostExecute(result);
        // Null and empty maps are both dropped, so the callback gets no call at all in those
        // cases; a map with one entry is delivered.
        if (result != null && result.size() > 0) {
            callback.onParams(result);
        }
    }
}
