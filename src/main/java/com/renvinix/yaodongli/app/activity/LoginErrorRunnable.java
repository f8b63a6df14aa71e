/*
 * Shows a short toast made of the login-failed string followed by the error message from the chat
 * login; LoginCallback posts it to the UI thread.
 */
package com.renvinix.yaodongli.app.activity;

import android.widget.Toast;

import com.renvinix.yaogeili.R;

class LoginErrorRunnable implements Runnable
{
    final LoginCallback callback;

    final String errorMessage;

    LoginErrorRunnable(LoginCallback callback, String errorMessage)
    {
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run()
    {
        // A null message is appended as the text "null" by string concatenation.
        Toast.makeText(
                callback.activity.getApplicationContext(),
                callback.activity.getString(R.string.Login_failed)
                        + errorMessage, Toast.LENGTH_SHORT).show();
    }
}
