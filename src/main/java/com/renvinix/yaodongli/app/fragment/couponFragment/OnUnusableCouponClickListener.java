/*
 * Shows the same "unable to use" toast for every tapped coupon in FragmentFutureCoupon, whatever
 * the position. The only use of the fragment reference is to get the activity for the toast.
 */
package com.renvinix.yaodongli.app.fragment.couponFragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvinix.yaogeili.R;

class OnUnusableCouponClickListener implements AdapterView.OnItemClickListener {
    final FragmentFutureCoupon fragment;

    OnUnusableCouponClickListener(FragmentFutureCoupon fragmentFutureCoupon) {
        fragment = fragmentFutureCoupon;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(fragment.getActivity(), R.string.coupon_unable_to_use, Toast.LENGTH_SHORT).show();
    }
}
