// Stand-in for the Umeng feedback SDK (not served): the feedback conversation screen lives in the
// SDK and its server can't be had, so the agent only keeps what it is asked to do.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    private final Context context;
    private boolean synced;
    private boolean feedbackRequested;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void sync() {
        synced = true;
    }

    public void startFeedbackActivity() {
        feedbackRequested = true;
    }
}
