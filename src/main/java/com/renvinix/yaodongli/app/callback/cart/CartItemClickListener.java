/*
 * Callback that receives a JSONObject stock result with an item list, or an updated item list.
 */
package com.renvinix.yaodongli.app.callback.cart;

import java.util.ArrayList;

import org.json.JSONObject;

public interface CartItemClickListener {
	
	void onStockResult(JSONObject stockResultItem, ArrayList adapterKeeper);

	void onItemsChanged(ArrayList adapterKeeper);
}
