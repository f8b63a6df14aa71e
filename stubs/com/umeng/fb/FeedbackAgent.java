// Stand-in for the Umeng feedback SDK (not served): the agent opens the SDK's conversation screen,
// here the plain one in ConversationActivity; its server can't be had, so sync only records the
// call.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

    private final Context context;
    private boolean synced;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void sync() {
        synced = true;
    }

    public void startFeedbackActivity() {
        context.startActivity(new Intent(context, ConversationActivity.class));
    }
}
