/*
 * Opens MessageSettingActivity from the message center's settings button, with no extras; the
 * message center stays on the back stack.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;

class MessageCenterSettingListener implements View.OnClickListener
{
    final MessageCenterActivity activity;

    MessageCenterSettingListener(MessageCenterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0)
    {
        Intent intent = new Intent(activity, MessageSettingActivity.class);
        activity.startActivity(intent);
    }
}
