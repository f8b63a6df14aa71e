/*
 * Gets a KeyValue from OrderBuilder.getOrder in the background and hands a non-null value to a
 * ProfileListener's onProfile on the main thread.
 */
package com.renvinix.yaodongli.app.task.order;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.order.ProfileListener;
import com.renvinix.yaodongli.framework.contract.OrderBuilder;
import com.renvinix.yaodongli.framework.entity.KeyValue;
import com.raldalia.core.service.ServiceFactory;

public class FetchProfileTask extends AsyncTask<Void, Void, KeyValue> {
    private ProfileListener listener;

    public FetchProfileTask(ProfileListener listener) {
        this.listener = listener;
    }

    @Override
    protected KeyValue doInBackground(Void... voids) {
        return loadProfile(voids);
    }

    protected KeyValue loadProfile(Void... voids) {
        OrderBuilder service = ServiceFactory.getInstance().getService(OrderBuilder.class);
        return service.getOrder();
    }

    @Override
    protected void onPostExecute(KeyValue keyValue) {
        deliver(keyValue);
    }

    protected void deliver(KeyValue keyValue) {
        super.onPostExecute(keyValue);
        // Null results are dropped. Only the result is checked, so the listener given to the
        // constructor must be non-null.
        if (keyValue != null) {
            listener.onProfile(keyValue);
        }
    }
}
