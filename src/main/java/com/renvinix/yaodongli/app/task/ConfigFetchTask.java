package com.renvinix.yaodongli.app.task;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.ListResultCallback;
import com.renvinix.yaodongli.framework.contract.ReportSource;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

/**
 * Loads the row list from the ReportSource service off the UI thread and delivers it, possibly
 * null, to an optional callback on the UI thread. doInBackground delegates to fetchRows and
 * onPostExecute to handleResult. handleResult skips delivery when the task was built with a null
 * callback.
 */
public class ConfigFetchTask extends AsyncTask<String, Integer, ArrayList> {
    private ListResultCallback callback;

    @Override
    protected ArrayList doInBackground(String... params) {
        return fetchRows(params);
    }

    @Override
    protected void onPostExecute(ArrayList o) {
        handleResult(o);
    }

    public ConfigFetchTask(ListResultCallback callback){
        this.callback = callback;
    }

    protected ArrayList fetchRows(String... args) {
        ReportSource source = ServiceFactory.getInstance().getService(ReportSource.class);
        return source.getRows();
    }

    protected void handleResult(ArrayList arrayList) {
        if(callback != null) {
            callback.onListResult(arrayList);
        }
    }
}
