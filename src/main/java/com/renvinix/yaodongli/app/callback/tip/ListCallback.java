/*
 * Callback that delivers an ArrayList through onTips to its implementer.
 */
package com.renvinix.yaodongli.app.callback.tip;

import java.util.ArrayList;

public interface ListCallback {

	void onTips(ArrayList tips);
}
