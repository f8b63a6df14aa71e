package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.framework.entity.CartItem;

/**
 * Removes one special medicine from the cart, resetting the current coupon if it referred to that
 * medicine.
 */
class CartItemRemoveClickListener implements View.OnClickListener {

    final OTCActivity activity;
    final int position;

    CartItemRemoveClickListener(OTCActivity a, int p) {
        activity = a;
        position = p;
    }

    @Override
    public void onClick(View v) {
        if (GlobalParams.currentCoupon != null) {
            // Medicine ids are compared as strings, so the int id is concatenated onto an empty
            // string.
            if (GlobalParams.currentCoupon.getType().equals("normal") &&
                    GlobalParams.currentCoupon.getSpecialId().equals("" + ((CartItem) activity.specialMedicines.get(
                            position)).getMedicineId())) {
                GlobalParams.currentCoupon.setPrice("0.0");
                GlobalParams.currentCoupon.setCouponId("-1");
                GlobalParams.currentCoupon.setUseThreshold("0");
                GlobalParams.currentCoupon.setSpecialId("-1");
                // Type is set to the literal string "null", not to a null reference.
                GlobalParams.currentCoupon.setType("null");

                GlobalParams.currentCoupon.clearPreferences();
            }
        }
        // Removal happens after the coupon check because that check reads the item at position.
        activity.specialMedicines.remove(position);
        activity.specialMedicineAdapter.notifyDataSetChanged();
        // Once the cart is empty the result is set and the screen closes.
        if (activity.specialMedicines.size() == 0) {
            activity.setResultWithCart();
            activity.finish();
        }
    }
}
