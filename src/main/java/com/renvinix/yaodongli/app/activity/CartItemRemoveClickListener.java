package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.app.global.GlobalParams;

/**
 * Removes one special medicine from the cart, resetting the pending consult if it referred to that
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
        if (GlobalParams.currentConsult != null) {
            // Medicine ids are compared as strings, so the int id is concatenated onto an empty
            // string.
            if (GlobalParams.currentConsult.getType().equals("normal") &&
                    GlobalParams.currentConsult.getMedicineId().equals("" + activity.specialMedicines.get(
                            position).getMedicineId())) {
                GlobalParams.currentConsult.setPrice("0.0");
                GlobalParams.currentConsult.setCouponId("-1");
                GlobalParams.currentConsult.setQuantity("0");
                GlobalParams.currentConsult.setAddressId("-1");
                // Type is set to the literal string "null", not to a null reference.
                GlobalParams.currentConsult.setType("null");

                GlobalParams.currentConsult.clear();
            }
        }
        // Removal happens after the consult check because that check reads the item at position.
        activity.specialMedicines.remove(position);
        activity.specialMedicineAdapter.notifyDataSetChanged();
        // Once the cart is empty the result is set and the screen closes.
        if (activity.specialMedicines.size() == 0) {
            activity.setResultWithCart();
            activity.finish();
        }
    }
}
