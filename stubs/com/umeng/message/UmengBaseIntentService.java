// Stand-in for the Umeng push SDK (not served): the base service push messages are handed to.
// No messages arrive here, so an intent sent to it is accepted and dropped.
package com.umeng.message;

import android.app.IntentService;
import android.content.Intent;

public class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
