package com.renvinix.yaodongli.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

	/**
	 * Hides the keyboard shown for the view's window. The view may be null (a findFocus() with
	 * nothing focused); then nothing happens.
	 */
	public static void hideKeyboard(Activity activity, View view) {
		if (view == null)
			return;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard however it was opened. The window token is taken from the
		// given view.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
