/*
 * Loads the list of hits from the search service on a worker thread and delivers it to the
 * listener's onTips on the UI thread. Any String arguments given to execute are ignored.
 */
package com.renvinix.yaodongli.app.task.common;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.tip.ListCallback;
import com.renvinix.yaodongli.framework.contract.SearchResults;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

public class ListLoadTask extends AsyncTask<String, Integer, ArrayList> {

    private ListCallback listener;

    public ListLoadTask(ListCallback listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected ArrayList doInBackground(String... params) {
        SearchResults searchResults = (SearchResults) ServiceFactory.getInstance().getService(SearchResults.class);
        ArrayList results = searchResults.getHits();
        return results;
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        super.onPostExecute(result);
        // The listener is called without a null check and receives a null list as is, so the
        // listener has to be supplied.
        listener.onTips(result);
    }

}
