/*
 * Callback that delivers an ArrayList through onItems to its implementer.
 */
package com.renvinix.yaodongli.app.callback.order;

import java.util.ArrayList;

public interface ItemVisibilityCallback {

	void onItems(ArrayList keeper);
}
