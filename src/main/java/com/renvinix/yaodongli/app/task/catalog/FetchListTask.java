/*
 * Retrieves all groups from the catalog service on a worker thread and delivers the raw list to
 * the callback's onDoctorList on the UI thread.
 */
package com.renvinix.yaodongli.app.task.catalog;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.doctor.ArrayListCallback;
import com.renvinix.yaodongli.framework.contract.CatalogService;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

public class FetchListTask extends AsyncTask<String, Integer, ArrayList> {

    private ArrayListCallback callback;

    public FetchListTask(ArrayListCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected ArrayList doInBackground(String... params) {
        // Any String arguments given to execute are ignored; getAllGroups takes none.
        CatalogService catalogService = (CatalogService) ServiceFactory.getInstance().getService(CatalogService.class);
        ArrayList allGroups = catalogService.getAllGroups();
        return allGroups;
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        super.onPostExecute(result);
        // A null list is forwarded as is; only a null callback suppresses delivery.
        if (callback != null) {
            callback.onDoctorList(result);
        }
    }
}
