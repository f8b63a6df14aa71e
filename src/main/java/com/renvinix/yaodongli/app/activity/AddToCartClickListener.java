/*
 * Click handler for the detail screen's add-to-cart button. It reads the stock, cart count and
 * flags held on MedicineDetailActivity. From those it opens the consult dialog, adds to the cart
 * directly, submits a one-item order check through SubmitOrderTask, or shows an out-of-stock
 * toast.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.app.task.cart.SubmitOrderTask;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaogeili.R;

class AddToCartClickListener implements View.OnClickListener
{
    final MedicineDetailActivity activity;

    AddToCartClickListener(MedicineDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // ** 检查库存
        if (activity.cartItemCount < activity.stockStatus
                && activity.stockStatus > 0) {
            if (activity.firstCartAdd) {
                // When hasResult is set and consultInfo is null, the click does nothing at all.
                if (activity.hasResult) {
                    if (activity.consultInfo != null) {
                        activity.showConsultDialog();
                    }
                } else {
                    activity.addToCart();
                }
            } else {
                // The first add sends this one medicine at its next quantity, so the server can
                // answer a prescription medicine with a warning.
                activity.cartItems.clear();
                activity.cartItem = new CartItem();
                activity.cartItem.setMedicineId(activity.medicineId);
                activity.cartItem.setQuantity(activity.cartItemCount + 1);
                activity.cartItems.add(activity.cartItem);
                new SubmitOrderTask(activity.cartItems, "false",
                        activity).execute();
            }
        } else {
            activity.showToast(
                    activity.getString(R.string.sorry_stock_out));
        }
    }
}
