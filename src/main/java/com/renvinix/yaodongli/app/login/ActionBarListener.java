package com.renvinix.yaodongli.app.login;

import android.view.View;

/**
 * Back button of the SMS login screen: closes it.
 */
class ActionBarListener implements View.OnClickListener {
	final SetPasswordActivity activity;

	ActionBarListener(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closing returns to whichever screen is below.
		activity.finish();
	}
}
