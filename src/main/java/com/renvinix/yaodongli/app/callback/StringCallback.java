/*
 * Callback that delivers a single String result to its implementer.
 */
package com.renvinix.yaodongli.app.callback;

public interface StringCallback {

	void onResult(String string);
}
