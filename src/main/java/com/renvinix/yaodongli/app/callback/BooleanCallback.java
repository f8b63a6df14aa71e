/*
 * Callback that delivers a single boolean result to its implementer.
 */
package com.renvinix.yaodongli.app.callback;

public interface BooleanCallback {

	void onResult(boolean flag);
}
