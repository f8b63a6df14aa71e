/*
 * Hides the keyboard for the keyword input on any touch of the attached view; returning false lets
 * the touch continue to its normal handling.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.MotionEvent;
import android.view.View;

import com.renvinix.yaodongli.app.util.ActivityTracker;

class TextPageTouchListener implements View.OnTouchListener {

	final SelectPlotActivityForText activity;

	TextPageTouchListener(SelectPlotActivityForText activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ActivityTracker.hideSoftInput(activity, activity.keywordInput);
		return false;
	}
}
