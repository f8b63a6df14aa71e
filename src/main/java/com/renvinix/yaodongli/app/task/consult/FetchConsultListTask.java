/*
 * Fetches a list through PaymentGateway.listMethods on a worker thread and, on the main thread,
 * replaces the CartListener's contents with it. The work lives in loadList and deliver, which the
 * AsyncTask hooks call.
 */
package com.renvinix.yaodongli.app.task.consult;

import android.os.AsyncTask;

import com.renvinix.yaodongli.framework.contract.CartListener;
import com.renvinix.yaodongli.framework.contract.PaymentGateway;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

public class FetchConsultListTask extends AsyncTask<Void, Void, ArrayList> {
    private CartListener listener;

    public FetchConsultListTask(CartListener cartListener) {
        this.listener = cartListener;
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        return loadList(voids);
    }

    protected ArrayList loadList(Void... voids) {
        PaymentGateway paymentGateway = ServiceFactory.getInstance().getService(PaymentGateway.class);

        return paymentGateway.listMethods();
    }

    @Override
    protected void onPostExecute(ArrayList chatObjects) {
        deliver(chatObjects);
    }

    protected void deliver(ArrayList chatObjects) {
        super.onPostExecute(chatObjects);

        // A null or empty result returns early, so the listener keeps what it already holds and is
        // not cleared. For example, a list of size 0 means replaceAll is not called.
        if (chatObjects == null || chatObjects.size() <= 0) return;
        listener.replaceAll(chatObjects);
    }
}
