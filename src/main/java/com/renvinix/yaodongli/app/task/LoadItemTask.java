/*
 * Loads one DescriptionStep by item id from the ItemCatalog service off the UI thread and passes
 * it to an EntityCallback when the task finishes. The background step and the delivery step sit in
 * protected methods that the AsyncTask overrides call.
 */
package com.renvinix.yaodongli.app.task;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.EntityCallback;
import com.renvinix.yaodongli.framework.contract.ItemCatalog;
import com.renvinix.yaodongli.framework.entity.DescriptionStep;
import com.raldalia.core.service.ServiceFactory;

public class LoadItemTask extends AsyncTask<String, Integer, DescriptionStep> {

    private EntityCallback listener;
    private int itemId;

    public LoadItemTask(int itemId, EntityCallback listener) {
        this.listener = listener;
        this.itemId = itemId;
    }

    @Override
    protected DescriptionStep doInBackground(String... params) {
        return loadItem(params);
    }

    @Override
    protected void onPostExecute(DescriptionStep result) {
        deliverItem(result);
    }

    /**
     * The execute arguments are ignored, and only itemId chooses the entry.
     */
    protected DescriptionStep loadItem(String... params) {
        return ((ItemCatalog) ServiceFactory.getInstance().getService(ItemCatalog.class)).getItem(itemId);
    }

    protected void deliverItem(DescriptionStep medicine) {
        super.onPostExecute(medicine);
        // Only the listener is checked, so a null DescriptionStep is still passed on whenever a
        // listener is set.
        if (listener != null) {
            this.listener.onDescriptionStep(medicine);
        }
    }
}
