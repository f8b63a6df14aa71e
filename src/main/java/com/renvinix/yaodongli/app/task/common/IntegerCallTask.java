/*
 * Reads a count from the cart repository on a worker thread and reports it to the listener's
 * onResult on the UI thread, together with the type given at construction.
 */
package com.renvinix.yaodongli.app.task.common;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.IntegerIntCallback;
import com.renvinix.yaodongli.framework.contract.CartRepository;
import com.raldalia.core.service.ServiceFactory;

public class IntegerCallTask extends AsyncTask<Void, Integer, Integer> {

    private IntegerIntCallback listener;

    /**
     * Not used by the query; it is only echoed back with the result.
     */
    private int type;

    public IntegerCallTask(IntegerIntCallback listener, int type) {
        super();
        this.listener = listener;
        this.type = type;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        CartRepository repository = (CartRepository) ServiceFactory.getInstance().getService(CartRepository.class);
        Integer count = repository.getCount();
        return count;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The listener is called without a null check, so it has to be supplied.
        listener.onResult(result, type);
    }
}
