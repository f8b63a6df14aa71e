/*
 * Dismisses the keyboard of the set-password screen's code field when the form is touched.
 */
package com.renvinix.yaodongli.app.login;

import android.view.MotionEvent;
import android.view.View;

import com.renvinix.yaodongli.app.util.KeyboardUtil;

/**
 * Hides the keyboard on any touch of the form.
 */
class TouchListener implements View.OnTouchListener {
	final SetPasswordActivity activity;

	TouchListener(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		KeyboardUtil.hideKeyboard(activity, activity.inputValidation);
		// Returning false leaves the touch unconsumed, so the touched view still handles it.
		return false;
	}
}
