/*
 * Wraps Android's two scrollers behind one abstract API, so callers can fling and poll positions
 * without checking the platform level. create picks the implementation once: below API 9 it wraps
 * Scroller, otherwise OverScroller. Each subclass forwards every call to its single wrapped
 * instance. A caller starts a fling, then calls computeScrollOffset on each frame and reads
 * getCurrX and getCurrY while it returns true; forceFinished stops the motion.
 */
package com.renvinix.yaodongli.app.easemob.chatuidemo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * 封装Scroller，2.3版本之前使用Scroller，之后使用OverScroller
 */
public abstract class ScrollerCompat{
    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX,
            int velocityY, int minX, int maxX, int minY, int maxY, int overX,
            int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    public static ScrollerCompat create(Context context) {
        // API 9 is the first level with OverScroller, so below it only the Scroller-backed class
        // is built.
        if (Build.VERSION.SDK_INT < 9)
            return new ScrollerCompatBase(context);
        else
            return new ScrollerCompatOverScroller(context);
    }
    
    private static class ScrollerCompatBase extends ScrollerCompat {
        private Scroller scroller;

        public ScrollerCompatBase(Context context) {
            this.scroller = new Scroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX,
                int velocityY, int minX, int maxX, int minY, int maxY, int overX,
                int overY) {
            // Scroller.fling takes only the bounds, so overX and overY are dropped here and the
            // fling gets no overscroll distance.
            this.scroller.fling(startX, startY, velocityX, velocityY, minX,
                    maxX, minY, maxY);
        }

        @Override
        public void forceFinished(boolean finished) {
            this.scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return this.scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return this.scroller.getCurrY();
        }
    }
    
    @TargetApi(9)
    private static class ScrollerCompatOverScroller extends ScrollerCompat {
        private OverScroller overScroller;

        public ScrollerCompatOverScroller(Context context) {
            this.overScroller = new OverScroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return this.overScroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX,
                int velocityY, int minX, int maxX, int minY, int maxY, int overX,
                int overY) {
            // OverScroller receives overX and overY, so the position may pass the min and max
            // bounds by up to those distances before it settles back inside them.
            this.overScroller.fling(startX, startY, velocityX, velocityY, minX,
                    maxX, minY, maxY, overX, overY);
        }

        @Override
        public void forceFinished(boolean finished) {
            this.overScroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return this.overScroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return this.overScroller.getCurrY();
        }
    }
}
