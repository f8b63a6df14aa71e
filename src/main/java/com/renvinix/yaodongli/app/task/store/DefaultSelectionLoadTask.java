/*
 * Loads the default SelectionResult from the PackageSource service on a background thread and
 * reports it to a SelectionCallback on the main thread.
 */
package com.renvinix.yaodongli.app.task.store;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.product.SelectionCallback;
import com.renvinix.yaodongli.framework.contract.PackageSource;
import com.renvinix.yaodongli.framework.entity.SelectionResult;
import com.raldalia.core.service.ServiceFactory;

/**
 * Background task to load the default selection result
 */
public class DefaultSelectionLoadTask extends AsyncTask<Void, Void, SelectionResult> {
    private SelectionCallback callback;

    public DefaultSelectionLoadTask(SelectionCallback callback) {
        this.callback = callback;
    }

    @Override
    protected SelectionResult doInBackground(Void... params) {
        PackageSource service = (PackageSource) ServiceFactory.getInstance().getService(PackageSource.class);
        // No input is needed because getDefault takes no arguments.
        return service.getDefault();
    }

    @Override
    protected void onPostExecute(SelectionResult result) {
        super.onPostExecute(result);

        // A null callback skips delivery, but a null result is still passed on, so the callback
        // must handle null.
        if (callback != null) {
            callback.onSelectionResult(result);
        }
    }
}
