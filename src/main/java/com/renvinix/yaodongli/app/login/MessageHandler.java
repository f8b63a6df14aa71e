package com.renvinix.yaodongli.app.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvinix.yaogeili.R;

/**
 * Updates the send-code button from the countdown thread's messages on the looper passed in.
 */
class MessageHandler extends Handler {
	final SetPasswordActivity activity;

	MessageHandler(SetPasswordActivity activity, Looper looper) {
		// The looper decides which thread handles messages; it must be the main looper because the
		// handler changes views.
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 1 (COUNTCODE) shows the seconds left and keeps the button disabled.
		case 1:
			// msg.obj must be a String, or the cast throws.
			activity.sendTimeButton.setText((String) msg.obj);
			activity.sendTimeButton.setEnabled(false);
			break;
		// 2 (RESETCODE) restores the label, the green style and a clickable button.
		case 2:
			// msg.obj must be a String, or the cast throws.
			activity.sendTimeButton.setText((String) msg.obj);
			activity.sendTimeButton.setBackgroundResource(R.drawable.btn_green_selector);
			activity.sendTimeButton.setEnabled(true);
			break;
		default:
			break;
		}
	}
}
