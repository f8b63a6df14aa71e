/*
 * Fetches the category data as a PoiSearchResult from the StoreGateway service in the background
 * and passes it to a PoiSearchCallback on the main thread.
 */
package com.renvinix.yaodongli.app.task.store;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.product.PoiSearchCallback;
import com.renvinix.yaodongli.framework.contract.StoreGateway;
import com.renvinix.yaodongli.framework.entity.PoiSearchResult;
import com.raldalia.core.service.ServiceFactory;

/**
 * Background task to load categories
 */
public class CategoryLoadTask extends AsyncTask<String, Void, PoiSearchResult> {
    private PoiSearchCallback callback;

    public CategoryLoadTask(PoiSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    protected PoiSearchResult doInBackground(String... params) {
        StoreGateway getter = (StoreGateway) ServiceFactory.getInstance().getService(StoreGateway.class);
        // String parameters passed to execute are ignored.
        return getter.getCategory();
    }

    @Override
    protected void onPostExecute(PoiSearchResult result) {
        super.onPostExecute(result);

        // Delivered even if null; the callback field itself must be non-null.
        this.callback.onPoiSearchResult(result);
    }
}
