/*
 * Back button of the message center; a click finishes the activity and returns to the previous
 * screen.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class MessageCenterBackListener implements View.OnClickListener
{
    final MessageCenterActivity activity;

    MessageCenterBackListener(MessageCenterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
