// Stand-in for the ZXing capture demo's camera (a device that can't be had here): keeps whether the
// camera is open and on which preview surface; no frames are taken.
package com.mining.app.zxing.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private SurfaceHolder previewHolder;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Fails only on a null holder; no camera is opened.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("No preview surface");
        }
        previewHolder = holder;
    }

    public void closeDriver() {
        previewHolder = null;
    }
}
