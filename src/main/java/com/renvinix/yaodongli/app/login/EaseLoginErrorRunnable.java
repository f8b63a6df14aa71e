/*
 * Shows a failed chat login as a short toast: the localized failure text followed by the
 * callback's message. EaseLoginCallback.onError posts it to the UI thread.
 */
package com.renvinix.yaodongli.app.login;

import android.widget.Toast;

import com.renvinix.yaogeili.R;

class EaseLoginErrorRunnable implements Runnable {
	final SetPasswordActivity activity;
	final String message;

	EaseLoginErrorRunnable(SetPasswordActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity.getApplicationContext(),
				activity.getString(R.string.Login_failed) + message,
				Toast.LENGTH_SHORT).show();
	}
}
