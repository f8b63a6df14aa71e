/*
 * Adapts the platform scale detector's callbacks to the listener held by VersionedGestureDetector,
 * passing on the scale factor and focus point.
 */
package com.renvinix.yaodongli.app.easemob.chatuidemo.widget;

import android.view.ScaleGestureDetector;

/**
 * Passes each pinch step of the scale detector to the detector's gesture listener.
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    final VersionedGestureDetector detector;

    ScaleListener(VersionedGestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
        detector.listener.onScale(scaleDetector.getScaleFactor(), scaleDetector.getFocusX(), scaleDetector.getFocusY());
        // Returning true marks the step as used, so the next factor is measured from here rather
        // than accumulated.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        // Returning true lets the gesture go on.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
    }
}
