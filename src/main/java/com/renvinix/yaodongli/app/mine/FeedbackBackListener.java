package com.renvinix.yaodongli.app.mine;

import android.app.Activity;
import android.view.View;

/**
 * Back button of the feedback screen: closes it.
 */
public class FeedbackBackListener implements View.OnClickListener {

	private Activity activity;

	public FeedbackBackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishes the activity passed in; the clicked view is ignored.
		activity.finish();
	}
}
