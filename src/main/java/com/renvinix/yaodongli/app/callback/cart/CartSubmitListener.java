/*
 * Callback that delivers either an AlertInfo or an ArrayList of orders.
 */
package com.renvinix.yaodongli.app.callback.cart;

import com.renvinix.yaodongli.framework.entity.AlertInfo;

import java.util.ArrayList;

public interface CartSubmitListener {

	void onAlert(AlertInfo alert);
	
	void onOrders(ArrayList orders);
}
