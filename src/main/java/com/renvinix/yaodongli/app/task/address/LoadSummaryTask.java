/*
 * Reads the Directory service's meta record, typed as a ShippingAddress, on a background thread
 * and hands it to an OrderResponseListener through onAddressSelected. It takes no execute
 * arguments, as its Void parameter type shows.
 */
package com.renvinix.yaodongli.app.task.address;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.address.OrderResponseListener;
import com.renvinix.yaodongli.framework.contract.Directory;
import com.renvinix.yaodongli.framework.entity.ShippingAddress;
import com.raldalia.core.service.ServiceFactory;

public class LoadSummaryTask extends AsyncTask<Void, Void, ShippingAddress> {

    private OrderResponseListener listener;

    public LoadSummaryTask(OrderResponseListener listener) {
        this.listener = listener;
    }

    @Override
    protected ShippingAddress doInBackground(Void... params) {
        return fetchSummary(params);
    }

    @Override
    protected void onPostExecute(ShippingAddress result) {
        deliverSummary(result);
    }

    protected ShippingAddress fetchSummary(Void... params) {
        return ((Directory) ServiceFactory.getInstance().getService(Directory.class)).getMeta();
    }

    protected void deliverSummary(ShippingAddress summary) {
		super.onPostExecute(summary);
		// The summary is forwarded unchecked, so null reaches onAddressSelected, and the listener
		// must be non-null.
		listener.onAddressSelected(summary);
    }
}
