/*
 * Callback that delivers an Integer value together with a list position.
 */
package com.renvinix.yaodongli.app.callback;

public interface IntegerIntCallback {

	void onResult(Integer nature, int position);
}
