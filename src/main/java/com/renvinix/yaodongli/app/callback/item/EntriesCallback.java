/*
 * Callback that delivers an ArrayList through onEntries to its implementer.
 */
package com.renvinix.yaodongli.app.callback.item;

import java.util.ArrayList;

public interface EntriesCallback {

	void onEntries(ArrayList backFiles);
}
