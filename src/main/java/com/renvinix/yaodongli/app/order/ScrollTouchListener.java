package com.renvinix.yaodongli.app.order;

import android.view.MotionEvent;
import android.view.View;

import com.renvinix.yaodongli.app.util.ActivityTracker;

/**
 * Touching the page outside the text hides the keyboard and, for an empty text, brings its hint
 * back; the scroll view still scrolls.
 */
class ScrollTouchListener implements View.OnTouchListener {
	final AppraiseActivity activity;

	ScrollTouchListener(AppraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ActivityTracker.hideSoftInput(activity, activity.appraiseEdit);
		if (activity.appraiseEdit.getText().length() == 0) {
			activity.appraiseEdit.setHint(activity.hintText);
		}
		// Returning false passes the same touch on to the scroll view, so the page still scrolls.
		return false;
	}
}
