/*
 * Loads a list from the ListSource service on an AsyncTask worker thread and hands it to an
 * ItemsCallback on the main thread. doInBackground only forwards to loadItems, and onPostExecute
 * only forwards to deliver, so the fetch step and the delivery step can each be overridden on
 * their own.
 */
package com.renvinix.yaodongli.app.task.consult;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.item.ItemsCallback;
import com.renvinix.yaodongli.framework.contract.ListSource;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

public class FetchConsultItemsTask extends AsyncTask<String, Void, ArrayList> {
    private ItemsCallback listener;

    public FetchConsultItemsTask(ItemsCallback listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList doInBackground(String... strings) {
        return loadItems(strings);
    }

    protected ArrayList loadItems(String... strings) {
        ListSource paymentGateway = ServiceFactory.getInstance().getService(ListSource.class);

        return paymentGateway.getAll();
    }

    @Override
    protected void onPostExecute(ArrayList list) {
        deliver(list);
    }

    protected void deliver(ArrayList list) {
        super.onPostExecute(list);

        // When the listener is null the result is dropped. A null list is passed on unchanged, so
        // the callback must cope with null.
        if (listener != null) {
            listener.onItems(list);
        }
    }
}
