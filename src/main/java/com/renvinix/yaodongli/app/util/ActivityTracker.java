package com.renvinix.yaodongli.app.util;

import android.app.Activity;
import android.content.Context;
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
}
