/*
 * Runnable posted by FragmentNewCoupon when the chosen coupon has no special medicines. It opens
 * MainTabActivity, shows a toast, and finishes the hosting activity.
 */
package com.renvinix.yaodongli.app.fragment.couponFragment;

import android.content.Intent;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.MainTabActivity;
import com.renvinix.yaogeili.R;

class OpenMainTabTask implements Runnable {
    final FragmentNewCoupon fragment;

    OpenMainTabTask(FragmentNewCoupon fragmentNewCoupon) {
        fragment = fragmentNewCoupon;
    }

    @Override
    public void run() {
        Intent intent = new Intent(fragment.getActivity(), MainTabActivity.class);
        // If a MainTabActivity is already in the task, the activities above it are cleared so that
        // instance comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(intent);
        Toast.makeText(fragment.getActivity(), R.string.pick_coupon_and_go_shopping, Toast.LENGTH_SHORT).show();
        //选择后即应结束该Activity
        fragment.getActivity().finish();
    }
}
