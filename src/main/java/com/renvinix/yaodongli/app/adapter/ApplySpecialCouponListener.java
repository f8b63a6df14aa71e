/*
 * Click handler for an unselected special coupon marker. It swaps in the selected marker, then
 * passes this coupon to the adapter, which returns it as the result and closes the screen.
 */
package com.renvinix.yaodongli.app.adapter;

import android.view.View;
import android.widget.ImageView;

import com.renvinix.yaodongli.framework.entity.Coupon;

class ApplySpecialCouponListener implements View.OnClickListener {
    final CouponAdapter adapter;
    final ImageView tappedIcon;
    /**
     * The partner marker that replaces the tapped one; here, the selected special icon.
     */
    final ImageView otherIcon;
    final Coupon coupon;

    ApplySpecialCouponListener(CouponAdapter adapter, ImageView tappedIcon, ImageView otherIcon, Coupon coupon) {
        this.adapter = adapter;
        this.tappedIcon = tappedIcon;
        this.otherIcon = otherIcon;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        tappedIcon.setVisibility(View.GONE);
        otherIcon.setVisibility(View.VISIBLE);
        adapter.finishWithCoupon(coupon);
    }
}
