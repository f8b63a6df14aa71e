/*
 * Replays the coupon slide when a row is touched, animating the icon of the first visible card
 * once. It returns false, so the touch is not consumed and the list still scrolls and clicks.
 */
package com.renvinix.yaodongli.app.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class CouponTouchListener implements View.OnTouchListener {

    final CouponAdapter2 adapter;

    CouponTouchListener(CouponAdapter2 couponAdapter2) {
        this.adapter = couponAdapter2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the first three children are checked. Each must be a RelativeLayout holding an
        // ImageView at index 2, and if none is visible nothing plays.
        for (int i = 0; i < 3; i++) {
            RelativeLayout conpon = (RelativeLayout) ((ViewGroup) v).getChildAt(i);
            if (conpon.getVisibility() == View.VISIBLE) {
                ImageView animatedIcon = (ImageView) conpon.getChildAt(2);

                animatedIcon.setVisibility(View.VISIBLE);
                adapter.startSlideAnimation(animatedIcon, 0);

                break;
            }
        }
        return false;
    }
}
