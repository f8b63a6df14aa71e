/*
 * Drives the send-code button during the SMS code countdown. Message what 1 shows the given text
 * and disables the button. What 2 shows the final text, restores the green background and enables
 * the button again.
 */
package com.renvinix.yaodongli.app.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvinix.yaogeili.R;

class LoginCountdownHandler extends Handler
{
    final LoginOrRegisterActivity activity;

    LoginCountdownHandler(LoginOrRegisterActivity activity, Looper loop)
    {
        super(loop);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1: {
            // msg.obj must be a String in both cases, or the cast throws ClassCastException; other
            // what values are ignored.
            String temp = (String) msg.obj;
            activity.sendCodeButton.setText(temp);
            activity.sendCodeButton.setEnabled(false);
            break;
        }
        case 2: {
            String temp = (String) msg.obj;
            activity.sendCodeButton.setText(temp);
            activity.sendCodeButton
                    .setBackgroundResource(R.drawable.btn_green_selector);
            activity.sendCodeButton.setEnabled(true);
            break;
        }
        default:
            break;
        }
    }
}
