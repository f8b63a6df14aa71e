/*
 * Loads a ShareInfo from Inventory.getLayout on a worker thread and gives it to a SummaryListener
 * on the main thread through deliver.
 */
package com.renvinix.yaodongli.app.task.order;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.order.SummaryListener;
import com.renvinix.yaodongli.framework.contract.Inventory;
import com.renvinix.yaodongli.framework.entity.ShareInfo;
import com.raldalia.core.service.ServiceFactory;

public class FetchInfoTask extends AsyncTask<Void, Void, ShareInfo> {
    private SummaryListener listener;

    public FetchInfoTask(SummaryListener listener) {
        this.listener = listener;
    }

    @Override
    protected ShareInfo doInBackground(Void... voids) {
        return fetchInfo(voids);
    }

    protected ShareInfo fetchInfo(Void... voids) {
        Inventory service = ServiceFactory.getInstance().getService(Inventory.class);
        return service.getLayout();
    }

    @Override
    protected void onPostExecute(ShareInfo shareInfo) {
        deliver(shareInfo);
    }

    protected void deliver(ShareInfo shareInfo) {
        super.onPostExecute(shareInfo);
        // A null result is dropped with no notice. The listener is called only with a non-null
        // ShareInfo, and the listener itself must be non-null.
        if (shareInfo != null) {
            listener.onShareInfo(shareInfo);
        }
    }
}
