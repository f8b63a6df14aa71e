package com.renvinix.yaodongli.app.order;

import android.view.View;

/**
 * Back button of the appraise screen: closes it.
 */
class AppraiseBackListener implements View.OnClickListener {
	final AppraiseActivity activity;

	AppraiseBackListener(AppraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishes the appraise screen; the clicked view is ignored.
		activity.finish();
	}
}
