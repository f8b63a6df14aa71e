/*
 * Gets a count from the StoreAccess service on a background thread and passes it to a
 * RefreshResultListener via onRefresh on the main thread. countRefresh runs in the background and
 * deliverCount on the main thread. The task takes no execute arguments and holds no state besides
 * the listener.
 */
package com.renvinix.yaodongli.app.async.update;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.message.RefreshResultListener;
import com.renvinix.yaodongli.framework.contract.StoreAccess;
import com.raldalia.core.service.ServiceFactory;

public class CountRefreshTask extends AsyncTask<Void, Void, Integer> {
    private RefreshResultListener listener;

    public CountRefreshTask(RefreshResultListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return countRefresh(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        deliverCount(result);
    }

    protected Integer countRefresh(Void... params) {
        StoreAccess client = (StoreAccess) ServiceFactory.getInstance().getService(
                StoreAccess.class);

        return client.count();
    }

    /**
     * The Integer may be null; unboxing it for the listener would throw. The
     * listener must be non-null.
     */
    protected void deliverCount(Integer result) {
        super.onPostExecute(result);
        listener.onRefresh(result);
    }
}
