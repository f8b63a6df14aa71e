/*
 * Touch listener on the order detail ScrollView that fades the shared red-packet icon while the
 * user drags and restores it on release.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

import android.view.MotionEvent;
import android.view.View;

import com.renvinix.yaodongli.app.activity.DetailOrderActivity;

class ScrollAlphaListener implements View.OnTouchListener {
    final OrderDetailFragment fragment;
    float downY ;

    ScrollAlphaListener(OrderDetailFragment fragment) {
        this.fragment = fragment;
        // 只需要初始化纵坐标
        downY = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 红包半透明
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured in pixels from the ACTION_DOWN point: a drag of 81 pixels
                // up or down fades the icon, while 80 does not.
                if (Math.abs(event.getY() - downY) > 80.0f) {
                    DetailOrderActivity.redPacketsIcon.setAlpha(0.3f);
                }

                break;
            case MotionEvent.ACTION_UP:
                // 抬起时恢复不透明
                DetailOrderActivity.redPacketsIcon.setAlpha(1.0f);
                break;
        }
        // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
        return false;
    }
}
