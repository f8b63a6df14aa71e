/*
 * Callback that reports an integer result together with the Button it concerns.
 */
package com.renvinix.yaodongli.app.callback;

import android.widget.Button;

public interface ButtonCallback {

	void onButtonResult(Button button, int result);
}
