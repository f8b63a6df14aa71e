/*
 * Reads results from the ResultList service in the background and passes them to an
 * EntriesCallback on the main thread. loadEntries does the fetch and deliver does the handoff.
 */
package com.renvinix.yaodongli.app.task.consult;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.item.EntriesCallback;
import com.renvinix.yaodongli.framework.contract.ResultList;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

public class FetchEntriesTask extends AsyncTask<String, Void, ArrayList> {
    private EntriesCallback listener;

    public FetchEntriesTask(EntriesCallback listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList doInBackground(String... strings) {
        return loadEntries(strings);
    }

    protected ArrayList loadEntries(String... strings) {
        ResultList paymentGateway = ServiceFactory.getInstance().getService(ResultList.class);

        return paymentGateway.getResults();
    }

    @Override
    protected void onPostExecute(ArrayList list) {
        deliver(list);
    }

    protected void deliver(ArrayList list) {
        super.onPostExecute(list);
        // Only the listener is null-checked, so a null or empty list still reaches onEntries.
        if (listener != null) {
            listener.onEntries(list);
        }
    }
}
