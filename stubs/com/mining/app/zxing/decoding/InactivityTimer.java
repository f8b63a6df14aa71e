// Stand-in for the ZXing capture demo's inactivity timer: keeps when the screen was last active.
package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.os.SystemClock;

public final class InactivityTimer {

    private final Activity activity;
    private long lastActivity;
    private boolean shutDown;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        this.lastActivity = SystemClock.uptimeMillis();
    }

    /**
     * Unlike ZXing, never finishes the activity after idling.
     */
    public void onActivity() {
        lastActivity = SystemClock.uptimeMillis();
    }

    public void shutdown() {
        shutDown = true;
    }
}
