/*
 * Fetches a SelectionResult at the given index from the PackageSource service on a background
 * thread and reports it to a SelectionCallback on the main thread.
 */
package com.renvinix.yaodongli.app.task.store;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.product.SelectionCallback;
import com.renvinix.yaodongli.framework.contract.PackageSource;
import com.renvinix.yaodongli.framework.entity.SelectionResult;
import com.raldalia.core.service.ServiceFactory;

/**
 * Background task to load a selection result by index
 */
public class SelectionLoadTask extends AsyncTask<String, Void, SelectionResult> {
    private SelectionCallback callback;
    private int id;

    public SelectionLoadTask(SelectionCallback callback, int id) {
        this.callback = callback;
        this.id = id;
    }

    @Override
    protected SelectionResult doInBackground(String... params) {
        PackageSource source = (PackageSource) ServiceFactory.getInstance().getService(PackageSource.class);
        // The index comes from the id field set in the constructor; execute arguments are ignored.
        return source.getByIndex(this.id);
    }

    @Override
    protected void onPostExecute(SelectionResult result) {
        super.onPostExecute(result);

        // Skips delivery only when there is no callback; a null result is still passed on.
        if (callback != null) {
            callback.onSelectionResult(result);
        }
    }
}
