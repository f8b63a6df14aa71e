// Stand-in for the ZXing capture demo's decode handler (the camera can't be had here): the handler
// the capture screen holds while scanning. With no camera frames there is nothing to decode, so it
// never reports a result.
package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

    private final Activity activity;
    private final Vector decodeFormats;
    private final String characterSet;
    private boolean running = true;

    /**
     * Unlike ZXing's handler, this starts no decode thread or camera preview.
     */
    public CaptureActivityHandler(Activity activity, Vector decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.decodeFormats = decodeFormats;
        this.characterSet = characterSet;
    }

    public void quitSynchronously() {
        running = false;
        removeCallbacksAndMessages(null);
    }
}
