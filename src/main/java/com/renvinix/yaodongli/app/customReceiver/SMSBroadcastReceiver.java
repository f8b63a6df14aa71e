/*
 * Watches incoming SMS for a verification code and hands it to a registered listener. Each PDU in
 * the broadcast is decoded, and a message containing a fixed marker phrase yields its code. The
 * code goes to the static listener, after which the broadcast is aborted. Without a listener, or
 * when the extras are missing, the user is asked to type the code by hand.
 */
package com.renvinix.yaodongli.app.customReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.widget.Toast;

import com.renvinix.yaogeili.R;

public class SMSBroadcastReceiver extends BroadcastReceiver {

	/**
	 * The listener is static, so one set through any instance is seen by every receiver instance,
	 * including those the system creates.
	 */
	private static IdentifyCodeListener listener;
	String code;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"android.provider.Telephony.SMS_RECEIVED")) {
			try {
				Object[] pdus = (Object[]) intent.getExtras().get("pdus");
				for (Object pdu : pdus) {
					SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdu);
					String mobile = currentMessage.getDisplayOriginatingAddress();
					String text = currentMessage.getMessageBody();
					if (text.contains("示例健康")) {
						// Takes the six characters at indices 9 through 14, so the message body
						// must be at least 15 characters long.
						code = text.substring(9,15);
					}
					if (text.contains("示例健康") && !"0.000".equals(mobile)) {
						if (listener != null) {
							listener.onCodeReceived(code);
							abortBroadcast();
						}
						else
							Toast.makeText(context,R.string.manual_input_identify_code,Toast.LENGTH_SHORT).show();
					}
				}
			} catch (NullPointerException e) {
				Toast.makeText(context,R.string.manual_input_identify_code,Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static interface IdentifyCodeListener {
		public void onCodeReceived(String code);
	}
	
	
	
	public void setListener(IdentifyCodeListener theListener) {
		listener = theListener;
	}

}
