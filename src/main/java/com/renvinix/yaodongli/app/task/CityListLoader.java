/*
 * Loads the header list from the ReportSource service off the UI thread and delivers it, possibly
 * null, to an optional callback on the UI thread. doInBackground delegates to fetchCities and
 * onPostExecute to handleResult. handleResult skips delivery when the task was built with a null
 * callback.
 */
package com.renvinix.yaodongli.app.task;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.ListLoadCallback;
import com.renvinix.yaodongli.framework.contract.ReportSource;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

public class CityListLoader extends AsyncTask<String, Integer, ArrayList>{
    private ListLoadCallback callback;

    @Override
    protected ArrayList doInBackground(String... params) {
        return fetchCities(params);
    }

    @Override
    protected void onPostExecute(ArrayList o) {
        handleResult(o);
    }

    public CityListLoader(ListLoadCallback callback){
        this.callback = callback;
    }

    protected ArrayList fetchCities(String... args) {
        ReportSource source = ServiceFactory.getInstance().getService(ReportSource.class);
        return source.getHeaders();
    }

    protected void handleResult(ArrayList arrayList) {
        if(callback != null) {
            callback.onListLoaded(arrayList);
        }
    }
}
