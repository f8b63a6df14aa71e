/*
 * Loads every record from the ListProvider service with getAll on a background thread and passes
 * the raw list to a MedicationRecordListener on the main thread. The task takes no execute
 * arguments.
 */
package com.renvinix.yaodongli.app.async.submit;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.record.MedicationRecordListener;
import com.renvinix.yaodongli.framework.contract.ListProvider;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

public class ItemsLoadTask extends AsyncTask<Void, Void, ArrayList> {

    private MedicationRecordListener listener;

    public ItemsLoadTask(MedicationRecordListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return fetchItems(params);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        deliverItems(result);
    }

    protected ArrayList fetchItems(Void... params) {
        ListProvider client = (ListProvider) ServiceFactory.getInstance().getService(
                ListProvider.class);

        return client.getAll();
    }

    /**
     * Neither the list nor the listener is null-checked. The listener must therefore be supplied,
     * and onRecords must accept a null list.
     */
    protected void deliverItems(ArrayList result) {
        super.onPostExecute(result);
        listener.onRecords(result);
    }
}
