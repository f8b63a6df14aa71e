/*
 * Loads a PagedList of products for one id through the StoreGateway service in the background and
 * passes it to a PagedListCallback on the main thread.
 */
package com.renvinix.yaodongli.app.task.store;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.product.PagedListCallback;
import com.renvinix.yaodongli.framework.contract.StoreGateway;
import com.renvinix.yaodongli.framework.entity.PagedList;
import com.raldalia.core.service.ServiceFactory;

/**
 * Background task to load the product list for an id
 */
public class ProductLoadTask extends AsyncTask<Void, Void, PagedList> {
    private PagedListCallback callback;
    private int id;

    public ProductLoadTask(PagedListCallback callback, int id) {
        this.callback = callback;
        this.id = id;
    }

    @Override
    protected PagedList doInBackground(Void... params) {
        StoreGateway getter = (StoreGateway) ServiceFactory.getInstance().getService(StoreGateway.class);
        // The id comes from the constructor; execute takes no parameters.
        return getter.getProduct(this.id);
    }

    @Override
    protected void onPostExecute(PagedList result) {
        super.onPostExecute(result);

        // Called even for a null list, and the callback must be non-null.
        this.callback.onPagedList(result);
    }
}
