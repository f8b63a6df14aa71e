/*
 * Callback that hands a loaded ArrayList to its implementer through onListLoaded.
 */
package com.renvinix.yaodongli.app.callback;

import java.util.ArrayList;

public interface ListLoadCallback {

	void onListLoaded(ArrayList trends);
}
