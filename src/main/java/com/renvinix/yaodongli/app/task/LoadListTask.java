/*
 * Retrieves the full item list from the ItemList service in the background and passes it to a
 * ListUpdateCallback on the UI thread. The execute parameters are accepted but play no part in the
 * query.
 */
package com.renvinix.yaodongli.app.task;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.ListUpdateCallback;
import com.renvinix.yaodongli.framework.contract.ItemList;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

public class LoadListTask extends AsyncTask<String, Integer, ArrayList> {

    private ListUpdateCallback listener;

    public LoadListTask(ListUpdateCallback listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList doInBackground(String... params) {
        return loadList(params);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        deliverList(result);
    }

    protected ArrayList loadList(String... params) {
        return ((ItemList) ServiceFactory.getInstance().getService(ItemList.class)).getItems();
    }

    protected void deliverList(ArrayList list) {
        super.onPostExecute(list);
        // A null list is dropped with no callback, so onListUpdated only ever receives a real
        // list, which may be empty.
        if (list != null) {
            this.listener.onListUpdated(list);
        }
    }
}
