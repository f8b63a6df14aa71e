/*
 * Fetches promotions as a PagedList2 from the StoreGateway service off the main thread and hands
 * them to a PagedList2Callback on the main thread.
 */
package com.renvinix.yaodongli.app.task.store;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.product.PagedList2Callback;
import com.renvinix.yaodongli.framework.contract.StoreGateway;
import com.renvinix.yaodongli.framework.entity.PagedList2;
import com.raldalia.core.service.ServiceFactory;

/**
 * Background task to load promotions
 */
public class PromotionLoadTask extends AsyncTask<String, Void, PagedList2> {
    private PagedList2Callback callback;

    public PromotionLoadTask(PagedList2Callback callback) {
        this.callback = callback;
    }

    @Override
    protected PagedList2 doInBackground(String... params) {
        StoreGateway getter = (StoreGateway) ServiceFactory.getInstance().getService(StoreGateway.class);
        // The execute arguments are ignored.
        return getter.getPromotion();
    }

    @Override
    protected void onPostExecute(PagedList2 result) {
        super.onPostExecute(result);

        // A null result is dropped without notice, so the callback only ever sees a non-null
        // PagedList2.
        if (result != null) {
            this.callback.onPagedList(result);
        }
    }
}
