/*
 * Fetches a Filter for the entity id through the catalog service's getGroup on a worker thread and
 * passes it to the callback's onFilter on the UI thread.
 */
package com.renvinix.yaodongli.app.task.catalog;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.doctor.EntityCallback;
import com.renvinix.yaodongli.framework.contract.CatalogService;
import com.renvinix.yaodongli.framework.entity.Filter;
import com.raldalia.core.service.ServiceFactory;

public class FetchEntityTask extends AsyncTask<Void, Integer, Filter> {
    private EntityCallback callback;
    private int entityId;

    public FetchEntityTask(int entityId, EntityCallback callback) {
        this.entityId = entityId;
        this.callback = callback;
    }

    @Override
    protected Filter doInBackground(Void... params) {
        CatalogService catalogService = (CatalogService) ServiceFactory.getInstance().getService(CatalogService.class);
        Filter filter = catalogService.getGroup(entityId);
        return filter;
    }

    @Override
    protected void onPostExecute(Filter result) {
        super.onPostExecute(result);
        // A null Filter is still delivered, so the callback has to cope with null; only a missing
        // callback skips delivery.
        if (callback != null) {
            callback.onFilter(result);
        }
    }
}
