/*
 * Fetches the query string held by the SearchResults service on a background thread and returns it
 * to a StringCallback on the UI thread. The execute arguments play no part in the lookup.
 */
package com.renvinix.yaodongli.app.task;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.StringCallback;
import com.renvinix.yaodongli.framework.contract.SearchResults;
import com.raldalia.core.service.ServiceFactory;

public class LoadTokenTask extends AsyncTask<String, Integer, String> {

    private StringCallback listener;

    public LoadTokenTask(StringCallback listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        return loadToken(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverToken(result);
    }

    protected String loadToken(String... params) {
        return ((SearchResults) ServiceFactory.getInstance().getService(SearchResults.class)).getQuery();
    }

    protected void deliverToken(String token) {
        super.onPostExecute(token);
        // The result is passed on as it is, null included, and with no listener check, so the
        // constructor's listener must be non-null.
        this.listener.onResult(token);
    }
}
