package com.renvinix.yaodongli.app.login;

import android.util.Log;

import java.util.List;

/**
 * Runs on the UI thread after contacts were removed from the chat account: logs each one.
 */
class ContactRemovedRunnable implements Runnable {
	final SetPasswordActivity.EaseContactListener listener;
	final List<String> usernameList;

	ContactRemovedRunnable(SetPasswordActivity.EaseContactListener listener, List<String> usernameList) {
		this.listener = listener;
		this.usernameList = usernameList;
	}

	@Override
	public void run() {
		// An empty list logs nothing.
		for (String username : usernameList) {
			// The user name serves as the log tag as well as the text.
			Log.d(username, username + "已被删除");
		}
	}
}
