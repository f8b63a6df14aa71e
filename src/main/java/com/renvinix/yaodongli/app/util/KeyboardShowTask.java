/*
 * TimerTask scheduled by ActivityTracker. When it runs on the Timer thread, it toggles the soft
 * keyboard through the activity's InputMethodManager.
 */
package com.renvinix.yaodongli.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class KeyboardShowTask extends TimerTask {

	final Activity activity;

	KeyboardShowTask(Activity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A toggle shows the keyboard if it is hidden and hides it if it is showing. The 0 is the
		// show flag; HIDE_NOT_ALWAYS is the hide flag.
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
