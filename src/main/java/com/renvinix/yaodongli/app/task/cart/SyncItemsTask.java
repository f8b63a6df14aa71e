/*
 * The filtering runs on a background thread through CartRepository.filter, and delivery happens on
 * the UI thread through a CartItemClickListener. It takes no execute arguments, since the items
 * come from the constructor.
 */
package com.renvinix.yaodongli.app.task.cart;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.cart.CartItemClickListener;
import com.renvinix.yaodongli.framework.contract.CartRepository;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

/**
 * Passes items through the repository filter and returns the filtered list via onItemsChanged.
 */
public class SyncItemsTask extends AsyncTask<Void, Void, ArrayList> {

    private CartItemClickListener listener;
    private ArrayList items;

    public SyncItemsTask(CartItemClickListener listener, ArrayList items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return syncItems(params);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        deliverSync(result);
    }

    protected ArrayList syncItems(Void... params) {
    	// The field's list reference is what filter receives, and the list delivered is whatever
    	// filter returns.
    	return ((CartRepository) ServiceFactory.getInstance().getService(CartRepository.class)).filter(this.items);
    }

    protected void deliverSync(ArrayList syncedItems) {
    	// Nothing is checked here, so a null result reaches onItemsChanged and the listener must
    	// be non-null.
    	listener.onItemsChanged(syncedItems);
    }
}
