/*
 * On a worker thread, queries OrderStatusSource for the status of the order id set at
 * construction. It then reports a non-null OrderStatusItem to a MedicineCallback on the main
 * thread. The strings given to execute are ignored.
 */
package com.renvinix.yaodongli.app.task.order;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.order.MedicineCallback;
import com.renvinix.yaodongli.framework.contract.OrderStatusSource;
import com.renvinix.yaodongli.framework.entity.OrderStatusItem;
import com.raldalia.core.service.ServiceFactory;

public class FetchOrderStatusTask extends AsyncTask<String, Void, OrderStatusItem> {
    private MedicineCallback listener;
    /**
     * Read on the worker thread in loadStatus. It is assigned only in the constructor, so it stays
     * fixed while the task runs.
     */
    private int orderId;

    public FetchOrderStatusTask(MedicineCallback listener, int orderId) {
        this.listener = listener;
        this.orderId = orderId;
    }

    @Override
    protected OrderStatusItem doInBackground(String... strings) {
        return loadStatus(strings);
    }

    protected OrderStatusItem loadStatus(String... strings) {
        OrderStatusSource service = ServiceFactory.getInstance().getService(OrderStatusSource.class);
        return service.getStatus(orderId);
    }

    @Override
    protected void onPostExecute(OrderStatusItem orderStatusItem) {
        deliver(orderStatusItem);
    }

    protected void deliver(OrderStatusItem orderStatusItem) {
        super.onPostExecute(orderStatusItem);
        // A null status skips the callback, so the caller gets no call when the lookup returns
        // nothing. The listener must be non-null whenever a result arrives.
        if (orderStatusItem != null) {
            listener.onOrderStatus(orderStatusItem);
        }
    }
}
