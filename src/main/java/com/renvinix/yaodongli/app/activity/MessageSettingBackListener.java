/*
 * Back button of the message settings screen; a click finishes it and returns to whichever screen
 * started it.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class MessageSettingBackListener implements View.OnClickListener
{
    final MessageSettingActivity activity;

    MessageSettingBackListener(MessageSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
