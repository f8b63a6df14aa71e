/*
 * Undoes a half-finished login after local chat data failed to load: it logs the chat session out,
 * then shows a toast with the failure string resource.
 */
package com.renvinix.yaodongli.app.activity;

import android.widget.Toast;

import com.renvinix.yaodongli.app.easemob.chatuidemo.ChatManager;
import com.renvinix.yaogeili.R;

class LoginFailedRunnable implements Runnable
{
    final LoginCallback callback;

    LoginFailedRunnable(LoginCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        ChatManager.getInstance().logout(true, null);

        Toast.makeText(callback.activity.getApplicationContext(),
                R.string.login_failure_failed, Toast.LENGTH_SHORT).show();
    }
}
