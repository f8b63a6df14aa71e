/*
 * Creates a MedicinePage through the RecordFactory service from four string arguments passed to
 * execute, then delivers it to a ResponseCallback on the UI thread. The listener is optional, and
 * a null page is still forwarded when a listener exists.
 */
package com.renvinix.yaodongli.app.task;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.ResponseCallback;
import com.renvinix.yaodongli.framework.contract.RecordFactory;
import com.renvinix.yaodongli.framework.entity.MedicinePage;
import com.raldalia.core.service.ServiceFactory;

public class SubmitRequestTask extends AsyncTask<String, Integer, MedicinePage> {

    private ResponseCallback listener;

    public SubmitRequestTask(ResponseCallback listener) {
        this.listener = listener;
    }

    @Override
    protected MedicinePage doInBackground(String... params) {
        return submitRequest(params);
    }

    @Override
    protected void onPostExecute(MedicinePage result) {
        deliverRequest(result);
    }

    protected MedicinePage submitRequest(String... params) {
        // Callers must pass at least four params, and the fourth must parse as an int. For
        // example, execute("a", "b", "c", "20") calls create("a", "b", "c", 20), while a missing
        // or non-numeric fourth element makes doInBackground throw.
        return ((RecordFactory) ServiceFactory.getInstance().getService(RecordFactory.class)).create(params[0], params[1], params[2], Integer.parseInt(params[3]));
    }

    protected void deliverRequest(MedicinePage response) {
        super.onPostExecute(response);
        if (listener != null) {
            this.listener.onResponse(response);
        }
    }
}
