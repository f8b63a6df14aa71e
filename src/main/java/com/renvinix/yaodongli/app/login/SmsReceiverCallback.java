/*
 * Passes a code from the SMS receiver into the set-password screen: it fills the code field and
 * keeps the same code in validationCode.
 */
package com.renvinix.yaodongli.app.login;

import com.renvinix.yaodongli.app.customReceiver.SMSBroadcastReceiver;

class SmsReceiverCallback implements SMSBroadcastReceiver.IdentifyCodeListener {
	final SetPasswordActivity activity;

	SmsReceiverCallback(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCodeReceived(String code) {
		activity.inputValidation.setText(code);
		activity.validationCode = code;
	}
}
