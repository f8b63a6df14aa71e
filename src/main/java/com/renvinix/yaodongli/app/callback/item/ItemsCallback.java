/*
 * Callback that delivers an ArrayList through onItems to its implementer.
 */
package com.renvinix.yaodongli.app.callback.item;

import java.util.ArrayList;

public interface ItemsCallback {

	void onItems(ArrayList cartItems);
}
