/*
 * Fetches the cart's item list from CartRepository on a background thread and passes it to a
 * CartListListener on the UI thread. It takes no execute arguments.
 */
package com.renvinix.yaodongli.app.task.cart;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.cart.CartListListener;
import com.renvinix.yaodongli.framework.contract.CartRepository;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

/**
 * Loads the cart items and hands them to onCartList.
 */
public class LoadCartTask  extends AsyncTask<Void, Void, ArrayList> {

    private CartListListener listener;

    public LoadCartTask(CartListListener listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return fetchCart(params);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        deliverCart(result);
    }

    protected ArrayList fetchCart(Void... params) {
        return ((CartRepository) ServiceFactory.getInstance().getService(CartRepository.class)).getItems();
    }

    protected void deliverCart(ArrayList items) {
        // Nothing is checked here, so a null list is forwarded to onCartList as it is, and the
        // listener must be non-null.
        this.listener.onCartList(items);
    }
}
