/*
 * Looks up the JSON for the medicine of the first cart item through the ItemLookup service. On a
 * non-null reply, that JSON and the whole cart list go to a CartItemClickListener through
 * onStockResult. Only the first item is queried, whatever the list's length.
 */
package com.renvinix.yaodongli.app.task.cart;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.cart.CartItemClickListener;
import com.renvinix.yaodongli.framework.contract.ItemLookup;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

import org.json.JSONObject;

public class CheckoutTask extends AsyncTask<String, Integer, JSONObject> {

    private ArrayList cartItems;
    private CartItemClickListener listener;

    public CheckoutTask(ArrayList cartItems, CartItemClickListener listener) {
        this.cartItems = cartItems;
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return checkout(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        deliverCheckout(result);
    }

    protected JSONObject checkout(String... params) {
        // The list must hold at least one element, and its first element must be a CartItem,
        // because the raw ArrayList element is cast without a check.
        return ((ItemLookup) ServiceFactory.getInstance().getService(ItemLookup.class)).getItemJson(((CartItem) this.cartItems.get(0)).getMedicineId());
    }

    protected void deliverCheckout(JSONObject object) {
        super.onPostExecute(object);
        if (object != null) {
            // The same cartItems list given to the constructor is passed back with the reply, so
            // the listener gets both in one call.
            this.listener.onStockResult(object, this.cartItems);
        }
    }
}
