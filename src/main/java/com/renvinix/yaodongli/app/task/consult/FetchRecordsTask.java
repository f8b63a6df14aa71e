/*
 * Gets every node from CatalogService on a worker thread and delivers the list to an
 * ArrayListCallback's onDoctorList on the main thread. loadRecords and deliver hold the work, and
 * the AsyncTask hooks only forward to them.
 */
package com.renvinix.yaodongli.app.task.consult;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.doctor.ArrayListCallback;
import com.renvinix.yaodongli.framework.contract.CatalogService;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

public class FetchRecordsTask extends AsyncTask<Void, Void, ArrayList> {
    private ArrayListCallback listener;

    public FetchRecordsTask(ArrayListCallback listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        return loadRecords(voids);
    }

    protected ArrayList loadRecords(Void... voids) {
        CatalogService catalogService = ServiceFactory.getInstance().getService(CatalogService.class);
        return catalogService.getAllNodes();
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        deliver(arrayList);
    }

    protected void deliver(ArrayList arrayList) {
        super.onPostExecute(arrayList);
        // The list goes on with no null or size check, so onDoctorList also receives null results.
        // The listener given to the constructor must be non-null.
        listener.onDoctorList(arrayList);
    }
}
