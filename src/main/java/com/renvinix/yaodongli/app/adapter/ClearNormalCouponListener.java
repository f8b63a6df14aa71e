/*
 * Click handler for the selected normal coupon marker. It restores the unselected marker, then
 * asks the adapter to finish with a no-coupon result.
 */
package com.renvinix.yaodongli.app.adapter;

import android.view.View;
import android.widget.ImageView;

class ClearNormalCouponListener implements View.OnClickListener {
    final CouponAdapter adapter;
    final ImageView tappedIcon;
    final ImageView otherIcon;

    ClearNormalCouponListener(CouponAdapter adapter, ImageView tappedIcon, ImageView otherIcon) {
        this.adapter = adapter;
        this.tappedIcon = tappedIcon;
        this.otherIcon = otherIcon;
    }

    @Override
    public void onClick(View v) {
        tappedIcon.setVisibility(View.GONE);
        otherIcon.setVisibility(View.VISIBLE);
        adapter.finishWithoutCoupon();
    }
}
