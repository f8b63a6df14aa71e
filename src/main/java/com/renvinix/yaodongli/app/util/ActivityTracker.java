package com.renvinix.yaodongli.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;

public class ActivityTracker {

	public static void showKeyboardDelayed(Activity activity) {
		Timer timer = new Timer();
		// The keyboard toggle runs 300 ms later on a Timer thread, and each call creates a new
		// Timer.
		timer.schedule(new KeyboardShowTask(activity), 300L);
	}

	public static void hideKeyboard(Activity activity, EditText edit) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the EditText's window token, so the edit must be attached to a window.
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	/**
	 * Hides the keyboard shown for the view's window; a null view does nothing.
	 */
	public static void hideSoftInput(Activity activity, View view) {
		if (view == null)
			return;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Shows the keyboard for the focused view at once; without a focused view nothing happens.
	 */
	public static void showSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus == null)
			return;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Called by input screens once their views are set up: opens the keyboard shortly after.
	 */
	public static void track(Activity activity) {
		showKeyboardDelayed(activity);
	}
}
