/*
 * Shows a toast for a tapped expired coupon. If isAvailable() is true, it shows the "already used"
 * text. Otherwise, if isUsable() is true, it shows the "overdue" text. If neither flag is set,
 * nothing happens.
 */
package com.renvinix.yaodongli.app.fragment.couponFragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvinix.yaodongli.framework.entity.Coupon;
import com.renvinix.yaogeili.R;

class OnOldCouponClickListener implements AdapterView.OnItemClickListener {
    final FragmentOldCoupon fragment;

    OnOldCouponClickListener(FragmentOldCoupon fragmentOldCoupon) {
        fragment = fragmentOldCoupon;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes oldCoupons, the same list the fragment handed to its adapter.
        Coupon coupon = (Coupon) fragment.oldCoupons.get(position);
        if (coupon.isAvailable()) {
            Toast.makeText(fragment.getActivity(), R.string.coupon_already_used, Toast.LENGTH_SHORT).show();
        } else if (coupon.isUsable()) {
            Toast.makeText(fragment.getActivity(), R.string.coupon_is_overdue, Toast.LENGTH_SHORT).show();
        }
    }
}
