/*
 * Fetches the slots for the category id given at construction from Inventory.listSlots and
 * delivers the list to an ItemVisibilityCallback on the main thread. The constructor takes the
 * category id first and the callback second.
 */
package com.renvinix.yaodongli.app.task.order;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.order.ItemVisibilityCallback;
import com.renvinix.yaodongli.framework.contract.Inventory;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

public class FetchListTask extends AsyncTask<String, Void, ArrayList> {
    private ItemVisibilityCallback listener;
    private int categoryId;

    public FetchListTask(int categoryId, ItemVisibilityCallback listener) {
        this.categoryId = categoryId;
        this.listener = listener;
    }

    @Override
    protected ArrayList doInBackground(String... strings) {
        return loadList(strings);
    }

    protected ArrayList loadList(String... strings) {
        Inventory service = ServiceFactory.getInstance().getService(Inventory.class);
        return service.listSlots(categoryId);
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        deliver(arrayList);
    }

    protected void deliver(ArrayList arrayList) {
        super.onPostExecute(arrayList);
        // Only the callback is checked, so a null or empty list still passes through to onItems.
        if (listener != null) {
            listener.onItems(arrayList);
        }
    }
}
