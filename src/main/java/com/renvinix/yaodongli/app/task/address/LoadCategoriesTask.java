/*
 * Loads the entry list from the Directory service on a background thread and passes it to an
 * AddressListCallback on the UI thread. Neither the result nor the listener is checked, so a null
 * list reaches onAddressList and the listener must be non-null.
 */
package com.renvinix.yaodongli.app.task.address;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.address.AddressListCallback;
import com.renvinix.yaodongli.framework.contract.Directory;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

public class LoadCategoriesTask extends AsyncTask<String, Integer, ArrayList> {

    private AddressListCallback listener;

    public LoadCategoriesTask(AddressListCallback listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList doInBackground(String... params) {
        return fetchCategories(params);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        deliverCategories(result);
    }

    /**
     * The execute arguments are unused, and the Directory's whole entry list is returned.
     */
    protected ArrayList fetchCategories(String... params) {
        return ((Directory) ServiceFactory.getInstance().getService(Directory.class)).getEntries();
    }

    protected void deliverCategories(ArrayList items) {
        super.onPostExecute(items);
        listener.onAddressList(items);
    }
}
