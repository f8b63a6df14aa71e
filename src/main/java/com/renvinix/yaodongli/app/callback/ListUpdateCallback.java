/*
 * Callback that delivers an updated ArrayList through onListUpdated.
 */
package com.renvinix.yaodongli.app.callback;

import java.util.ArrayList;

public interface ListUpdateCallback {

	void onListUpdated(ArrayList orders);
}
