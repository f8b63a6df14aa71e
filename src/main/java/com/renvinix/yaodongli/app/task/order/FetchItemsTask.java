/*
 * Lists orders from OrderBuilder in the background, passing the refresh flag chosen at
 * construction, and hands a non-empty list to an ItemsListener on the main thread.
 */
package com.renvinix.yaodongli.app.task.order;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.order.ItemsListener;
import com.renvinix.yaodongli.framework.contract.OrderBuilder;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

public class FetchItemsTask extends AsyncTask<Void, Void, ArrayList> {
    private ItemsListener listener;
    /**
     * Forwarded unchanged to listOrders, and the service decides what it does.
     */
    private boolean refresh;

    public FetchItemsTask(ItemsListener listener, boolean refresh) {
        this.listener = listener;
        this.refresh = refresh;
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        return loadItems(voids);
    }

    protected ArrayList loadItems(Void... voids) {
        OrderBuilder service = ServiceFactory.getInstance().getService(OrderBuilder.class);
        return service.listOrders(refresh);
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        deliver(arrayList);
    }

    protected void deliver(ArrayList arrayList) {
        super.onPostExecute(arrayList);
        // Null and empty lists stop here, so the listener only hears about lists with at least one
        // element. For example, a size of 0 means onItems is not called.
        if (arrayList == null || arrayList.size() <= 0) {
            return;
        }
        listener.onItems(arrayList);
    }
}
