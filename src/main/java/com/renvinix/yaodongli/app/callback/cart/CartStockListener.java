/*
 * Callback with a single method that carries no arguments.
 */
package com.renvinix.yaodongli.app.callback.cart;

public interface CartStockListener {

	void onStockChecked();
}
