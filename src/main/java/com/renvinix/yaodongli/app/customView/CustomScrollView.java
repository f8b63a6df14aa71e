/*
 * A ScrollView that, on each scroll change, tells an optional ScrollStateListener whether it now
 * sits at the bottom, at the top or in between.
 */
package com.renvinix.yaodongli.app.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {


    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 滑动listener
     */
    public interface ScrollStateListener{
        public void onScrollTop();
        public void onScrollBottom();
        public void onScrollMiddle();
    }
    private ScrollStateListener listener;

    /**
     * Despite the setter's name, the listener is called on every scroll change, not only when
     * scrolling stops.
     */
    public void setOnScrollStoppedListener(ScrollStateListener listener){
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
        // Bottom is checked first, and it holds when the first child's bottom edge equals the
        // visible height plus the scroll offset. For example, a child bottom of 1000 with height
        // 600 and scrollY 400 gives 0. Content that exactly fits therefore reports bottom even at
        // scroll 0. A child at index 0 must exist.
        if(getChildAt(0).getBottom()-(getHeight()+getScrollY()) == 0){
            if(this.listener != null){//滑到底部
                listener.onScrollBottom();
            }

        }else if(getScrollY() == 0){//滑到顶部
            if(this.listener != null){
                listener.onScrollTop();
            }
        }
        else {
            if (listener != null) {
                listener.onScrollMiddle();
            }
        }
    }


}
