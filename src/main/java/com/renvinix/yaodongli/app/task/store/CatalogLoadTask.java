/*
 * Loads the catalog Product for one id from the StoreGateway service on a background thread and
 * hands it to a ProductCallback on the main thread.
 */
package com.renvinix.yaodongli.app.task.store;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.product.ProductCallback;
import com.renvinix.yaodongli.framework.contract.StoreGateway;
import com.renvinix.yaodongli.framework.entity.Product;
import com.raldalia.core.service.ServiceFactory;

/**
 * Background task to load the catalog entry for an id
 */
public class CatalogLoadTask extends AsyncTask<Void, Void, Product> {
    private ProductCallback callback;
    private int id;

    public CatalogLoadTask(ProductCallback callback, int id) {
        this.callback = callback;
        this.id = id;
    }

    @Override
    protected Product doInBackground(Void... params) {
        StoreGateway getter = (StoreGateway) ServiceFactory.getInstance().getService(StoreGateway.class);
        // The id is fixed at construction; the task takes no execute parameters.
        return getter.getCatalog(this.id);
    }

    @Override
    protected void onPostExecute(Product product) {
        super.onPostExecute(product);

        // A null product means the callback is never called, so callers get no signal of a failed
        // load.
        if (product != null) {
            this.callback.onProduct(product);
        }
    }
}
