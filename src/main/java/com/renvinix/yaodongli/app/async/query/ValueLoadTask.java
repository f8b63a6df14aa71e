/*
 * Reads a quantity for a key passed to execute from the CartRepository service on a background
 * thread. It reports that quantity to an IntegerIntCallback on the main thread with the fixed
 * index 1.
 */
package com.renvinix.yaodongli.app.async.query;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.IntegerIntCallback;
import com.renvinix.yaodongli.framework.contract.CartRepository;
import com.raldalia.core.service.ServiceFactory;

public class ValueLoadTask extends AsyncTask<Integer, Void, Integer> {
    private IntegerIntCallback listener;

    public ValueLoadTask(IntegerIntCallback listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        return fetchValue(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        deliverValue(result);
    }

    /**
     * Only the first execute argument is used, and at least one must be given; execute() with none
     * throws ArrayIndexOutOfBoundsException here. For example, execute(5) queries getQuantity(5).
     */
    protected Integer fetchValue(Integer... params) {
        CartRepository repo = (CartRepository) ServiceFactory.getInstance().getService(
                CartRepository.class);

        return repo.getQuantity(params[0]);
    }

    /**
     * The Integer is forwarded as is, including null. A null listener skips delivery.
     */
    protected void deliverValue(Integer result) {
        if (listener != null) {
            listener.onResult(result, 1);
        }
    }
}
