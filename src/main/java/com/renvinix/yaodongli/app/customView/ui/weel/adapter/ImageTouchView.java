/*
 * Lets the user drag the image with one finger and pinch-zoom it with two. Each move rebuilds
 * drawMatrix from savedMatrix, a snapshot taken when the gesture phase began, and applies it with
 * setImageMatrix. Every event also goes to a GestureDetector, which turns long presses and
 * confirmed single taps into long-click and click callbacks. dispatchTouchEvent tells the parent
 * not to intercept, so a scrolling container does not take these gestures away.
 */
package com.renvinix.yaodongli.app.customView.ui.weel.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ImageTouchView extends ImageView {

    private GestureDetector gestureDetector;
    private PointF lastTouch = new PointF();
    private Matrix drawMatrix=new Matrix();
    private Matrix savedMatrix=new Matrix();
    private Context context;
    private GestureDetector.OnDoubleTapListener doubleTapListener = null;
    SharedPreferences preferences;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * NONE, DRAG or ZOOM, set by the down, pointer-down and up events; it picks what ACTION_MOVE
     * does.
     */
    private int mode = NONE;
    /**
     * Finger spacing measured when the second finger lands; later spacings are divided by it to
     * get the scale.
     */
    private float oldDistance = 0f;
    private PointF midPoint;

    int touchCount=0;

    public ImageTouchView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
        this.context=context;
    }

    public ImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    /**
     * Posts a ScrollRestorer only when the move length is above 186; shorter moves do nothing.
     */
    private void setLocation(float moveLenth) {
        float newMoveLenth=moveLenth;
        boolean isOk=newMoveLenth>186;
        if(isOk){
            post(new ScrollRestorer(this));
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch(event.getAction()&MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                //mode为拖拽状态
                mode=DRAG;
                // Snapshot the matrix so each move applies the total offset from the touch-down
                // point rather than adding up per-event steps.
                savedMatrix.set(getImageMatrix());
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //手指为拖拽和放大后准备放大状态
                mode=ZOOM;
                oldDistance=spacing(event);
                // The pivot and snapshot are refreshed only when the fingers are more than 2 px
                // apart.
                if(oldDistance>2f){
                    midPoint=midPoint(event);
                    savedMatrix.set(getImageMatrix());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                //拖拽和放大都松手后状态退为无状态
                mode=NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                //拖拽状态
                if(mode==DRAG){
                    // Example: down at (100,100) and now at (130,90) gives a translation of
                    // (30,-10) from the saved matrix.
                    float deltaX=event.getX()-lastTouch.x;
                    float deltaY=event.getY()-lastTouch.y;
                    drawMatrix.set(savedMatrix);
                    drawMatrix.postTranslate(deltaX, deltaY);
                }
                //放大状态
                else if(mode==ZOOM){
                    float newdistance=spacing(event);
                    if(newdistance>2f){
                        // Example: fingers 200 px apart at the start and 300 px now give a scale
                        // of 1.5 on both axes around midPoint.
                        float scale=newdistance/oldDistance;
                        drawMatrix.set(savedMatrix);
                        //等比例放大（宽高以中点为中心等比例同时放大缩小）
                        drawMatrix.postScale(scale,scale,midPoint.x,midPoint.y);
                    }
                }
                break;
        }
        // Applied after every action, and returning true consumes the whole event stream.
        setImageMatrix(drawMatrix);
        return true;
    }

    //点的距离（重点）（根据勾股定理求斜边）
    public static float spacing(MotionEvent event){
        float x=event.getX(1)-event.getX(0);
        float y=event.getY(1)-event.getY(0);
        return FloatMath.sqrt(x*x+y*y);
    }

    /**
     * 取手势中心点
     */
    private static  PointF midPoint(MotionEvent event){
        float x=event.getX(1)+event.getX(0);
        float y=event.getY(1)+event.getY(0);
        return new PointF(x/2,y/2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Requested on every dispatch, so a parent that intercepts touches does not take over
        // partway through a gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    private class GestureListener extends
            GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Reports the scroll as handled only when its vertical distance is at least its
            // horizontal one.
            return Math.abs(distanceY) >= Math.abs(distanceX);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            performLongClick();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return performClick();
        }
    }
}
