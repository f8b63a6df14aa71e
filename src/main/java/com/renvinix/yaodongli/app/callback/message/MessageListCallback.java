/*
 * Callback that delivers an ArrayList through onMessages to its implementer.
 */
package com.renvinix.yaodongli.app.callback.message;

import java.util.ArrayList;

public interface MessageListCallback {

	void onMessages(ArrayList keeper);
}
