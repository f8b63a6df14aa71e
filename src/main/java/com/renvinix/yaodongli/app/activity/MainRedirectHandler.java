/*
 * Moves from the entry screen to MainTabActivity when it gets a message with arg1 equal to 0. It
 * finishes the entry screen so Back does not return to it; other arg1 values are ignored.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class MainRedirectHandler extends Handler
{
    final MainActivity activity;

    MainRedirectHandler(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.arg1 == 0) {
            Intent intent = new Intent(activity, MainTabActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
