/*
 * Runnable posted by FragmentNewCoupon when the chosen coupon targets a medicine. It opens
 * MedicineDetailActivity, which gets the medicine id only through SharedPreferences. Unlike
 * OpenMainTabTask, it leaves the hosting activity running.
 */
package com.renvinix.yaodongli.app.fragment.couponFragment;

import android.content.Intent;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.MedicineDetailActivity;
import com.renvinix.yaogeili.R;

class OpenMedicineDetailTask implements Runnable {
    final FragmentNewCoupon fragment;

    OpenMedicineDetailTask(FragmentNewCoupon fragmentNewCoupon) {
        fragment = fragmentNewCoupon;
    }

    @Override
    public void run() {
        Intent intent = new Intent(fragment.getActivity(), MedicineDetailActivity.class);
        //clear activities above the target
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(intent);
        Toast.makeText(fragment.getActivity(), R.string.pick_coupon_and_go_shopping, Toast.LENGTH_SHORT).show();
    }
}
