/*
 * Looks up a SearchResult through Inventory.findSlot, using the item id and status fixed at
 * construction, and delivers it to an ItemListener on the main thread. Both values are captured up
 * front because doInBackground ignores its string arguments and reads only these fields.
 */
package com.renvinix.yaodongli.app.task.order;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.order.ItemListener;
import com.renvinix.yaodongli.framework.contract.Inventory;
import com.renvinix.yaodongli.framework.entity.SearchResult;
import com.raldalia.core.service.ServiceFactory;

public class FetchItemTask extends AsyncTask<String, Void, SearchResult> {
    private ItemListener listener;
    private int itemId;
    private int status;

    public FetchItemTask(ItemListener listener, int itemId, int status) {
        this.listener = listener;
        this.itemId = itemId;
        this.status = status;
    }

    @Override
    protected SearchResult doInBackground(String... strings) {
        return loadItem(strings);
    }

    protected SearchResult loadItem(String... strings) {
        Inventory service = ServiceFactory.getInstance().getService(Inventory.class);
        return service.findSlot(itemId, status);
    }

    @Override
    protected void onPostExecute(SearchResult searchResult) {
        deliver(searchResult);
    }

    protected void deliver(SearchResult searchResult) {
        super.onPostExecute(searchResult);
        // A missing listener or a null result each suppress the callback, so onSearchResult never
        // receives null.
        if (listener != null && searchResult != null) {
            listener.onSearchResult(searchResult);
        }
    }
}
