/*
 * Receives a code read from an incoming SMS, shows it in the code input, and also stores it in the
 * login activity's validationCode field.
 */
package com.renvinix.yaodongli.app.activity;

import com.renvinix.yaodongli.app.customReceiver.SMSBroadcastReceiver;

class SmsCodeReceiverListener implements SMSBroadcastReceiver.IdentifyCodeListener
{
    final LoginOrRegisterActivity activity;

    SmsCodeReceiverListener(LoginOrRegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCodeReceived(String code)
    {
        activity.validationInput.setText(code);
        activity.validationCode = code;
    }
}
