/*
 * Callback that delivers an ArrayList through onCartList to its implementer.
 */
package com.renvinix.yaodongli.app.callback.cart;

import java.util.ArrayList;

public interface CartListListener {

	void onCartList(ArrayList cartList);
}
