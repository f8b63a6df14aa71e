/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on an OnGestureListener, and
 * create chooses the detector by platform level. The detectors form a chain. BaseGestureDetector
 * follows one pointer, reports a drag once movement passes the touch slop and reports a fling on
 * release. MultiPointerGestureDetector keeps that one tracked pointer steady while other fingers
 * come and go. ScaleGestureDetectorImpl also feeds each event to a ScaleGestureDetector. The owner
 * passes every MotionEvent to onTouchEvent, and isInProgress tells whether a scale gesture is
 * under way.
 */
package com.renvinix.yaodongli.app.easemob.chatuidemo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class VersionedGestureDetector {
    /**
     * Set by create after the detector is built; onTouchEvent calls it directly once a drag
     * starts.
     */
    OnGestureListener listener;

    public static VersionedGestureDetector create(Context context, OnGestureListener listener) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        VersionedGestureDetector detector;

        // ECLAIR (API 5) adds pointer ids to MotionEvent and FROYO (API 8) adds
        // ScaleGestureDetector, so each device gets the fullest detector its platform has.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            detector = new BaseGestureDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            detector = new MultiPointerGestureDetector(context);
        } else {
            detector = new ScaleGestureDetectorImpl(context);
        }

        detector.listener = listener;

        return detector;
    }

    public abstract boolean onTouchEvent(MotionEvent ev);

    public abstract boolean isInProgress();

    public interface OnGestureListener {

        public void onDrag(float dx, float dy);

        public void onFling(float startX, float startY, float velocityX,
                float velocityY);

        public void onScale(float scaleFactor, float focusX, float focusY);

    }

    private static class BaseGestureDetector extends VersionedGestureDetector {

        /**
         * Both values come from ViewConfiguration and are scaled for density: the slop is the
         * distance in pixels before motion counts as a drag, and the fling minimum is in pixels
         * per second.
         */
        final float touchSlop;
        final float minFlingVelocity;

        private VelocityTracker velocityTracker;
        private boolean isDragging;

        /**
         * Point of the last reported drag; deltas are measured from here, so they stay anchored at
         * the down point until the slop is crossed.
         */
        float lastTouchX;
        float lastTouchY;

        public BaseGestureDetector(Context context) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        float getX(MotionEvent ev) {
            return ev.getX();
        }

        float getY(MotionEvent ev) {
            return ev.getY();
        }

        @Override
        public boolean isInProgress() {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The action is not masked here, so secondary-pointer down and up events match none of
            // the cases and this class ignores them.
            switch (ev.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);

                    lastTouchX = getX(ev);
                    lastTouchY = getY(ev);
                    isDragging = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    final float x = getX(ev);
                    final float y = getY(ev);
                    // While still under the slop, lastTouch does not move, so deltas add up: three
                    // moves of 2 px give dx 2, 4 and 6, and with a slop of 5 the third move starts
                    // the drag and reports dx 6 at once.
                    final float dx = x - lastTouchX;
                    final float dy = y - lastTouchY;

                    if (!isDragging) {
                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        isDragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (isDragging) {
                        listener.onDrag(dx, dy);
                        lastTouchX = x;
                        lastTouchY = y;

                        if (null != velocityTracker) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (isDragging) {
                        if (null != velocityTracker) {
                            lastTouchX = getX(ev);
                            lastTouchY = getY(ev);
                            velocityTracker.addMovement(ev);
                            // A unit of 1000 gives velocities in pixels per second, the same unit
                            // as minFlingVelocity.
                            velocityTracker.computeCurrentVelocity(1000);

                            final float vX = velocityTracker.getXVelocity();
                            final float vY = velocityTracker.getYVelocity();
                            // The faster axis decides: vX = -300 and vY = 50 against a minimum of
                            // 100 gives 300 >= 100, so onFling gets 300 and -50, with the signs
                            // flipped against the finger's motion.
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                                listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                            }
                        }
                    }

                    // The tracker is recycled on every up, dragged or not, and the field is nulled
                    // so later moves with no new down skip it.
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }

            return true;
        }
    }

    @TargetApi(5)
    private static class MultiPointerGestureDetector extends BaseGestureDetector {
        private int activePointerId = -1;
        /**
         * Index of the tracked pointer in the current event. It is recomputed before each event
         * reaches the base class, because indices can shift between events while ids stay fixed.
         */
        private int activePointerIndex = 0;

        public MultiPointerGestureDetector(Context context) {
            super(context);
        }

        @Override
        float getX(MotionEvent ev) {
            // If the indexed read throws, for example on index -1 when the id is not in the event,
            // this falls back to the first pointer's coordinate.
            try {
                return ev.getX(activePointerIndex);
            } catch (Exception e) {
                return ev.getX();
            }
        }

        @Override
        float getY(MotionEvent ev) {
            try {
                return ev.getY(activePointerIndex);
            } catch (Exception e) {
                return ev.getY();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Save the ID of the first pointer
                    // We only deal with one pointer at a time in this GestureDetector, so we'll
                    // track the first pointer until it is lifted (i.e. so that we don't update
                    // lastTouchX and lastTouchY when a second pointer is pressed/lifted)
                    activePointerId = ev.getPointerId(0);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Check to see if the pointer that was up was the tracked pointer
                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // Pick a new pointer to pick up the slack and update
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newPointerIndex);
                        lastTouchX = ev.getX(newPointerIndex);
                        lastTouchY = ev.getY(newPointerIndex);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = -1;
                    break;
            }

            // This runs after the switch, so a pointer change made above is already in effect when
            // the base class reads coordinates.
            activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
            return super.onTouchEvent(ev);
        }
    }

    @TargetApi(8)
    private static class ScaleGestureDetectorImpl extends MultiPointerGestureDetector {

        /**
         * Field initializers run after super(context) returns, so this listener exists before the
         * constructor body builds scaleDetector with it.
         */
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(
                ScaleGestureDetectorImpl.this);
        private final ScaleGestureDetector scaleDetector;

        public ScaleGestureDetectorImpl(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isInProgress() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Each event reaches the scale detector first and then the drag and fling logic, so
            // both can report during a pinch.
            scaleDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
    }
}
