/*
 * Fetches a JSON object by page index from the ListProvider service in the background. It then
 * extracts the object's status string and gives it to a MedicationRecordListener through onImage
 * on the main thread. The index is fixed at construction.
 */
package com.renvinix.yaodongli.app.async.submit;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.record.MedicationRecordListener;
import com.renvinix.yaodongli.framework.contract.ListProvider;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;

import org.json.JSONObject;

public class StatusLoadTask extends AsyncTask<Void, Void, JSONObject> {

    private MedicationRecordListener listener;
    private int pageIndex;

    public StatusLoadTask(int pageIndex, MedicationRecordListener listener) {
        super();
        this.pageIndex = pageIndex;
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return fetchStatus(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        deliverStatus(result);
    }

    protected JSONObject fetchStatus(Void... params) {
        ListProvider client = (ListProvider) ServiceFactory.getInstance().getService(
                ListProvider.class);

        // The constructor's pageIndex is the only input to getById; execute arguments are not
        // used.
        return client.getById(pageIndex);
    }

    protected void deliverStatus(JSONObject result) {
        super.onPostExecute(result);
        // Reads the "status" field through JsonUtil with null as the supplied default, so onImage
        // may receive null. The listener is called unchecked and must be non-null.
        String message = JsonUtil.getString(result, "status", (String) null);

        listener.onImage(message);
    }
}
