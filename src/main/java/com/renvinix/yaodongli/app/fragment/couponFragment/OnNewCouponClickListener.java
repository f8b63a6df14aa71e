/*
 * Maps a tap on the new-coupon list to FragmentNewCoupon.selectCoupon, using the position as an
 * index into newCoupons, the same list the adapter was given.
 */
package com.renvinix.yaodongli.app.fragment.couponFragment;

import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.framework.entity.Coupon;

class OnNewCouponClickListener implements AdapterView.OnItemClickListener {
    final FragmentNewCoupon fragment;

    OnNewCouponClickListener(FragmentNewCoupon fragmentNewCoupon) {
        fragment = fragmentNewCoupon;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Coupon coupon = (Coupon) fragment.newCoupons.get(position);
        fragment.selectCoupon(coupon);
    }
}
