/*
 * Click handler that submits the cart's pending changes through SubmitOrderTask with "true", or
 * opens the cart directly when nothing has changed.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.app.task.cart.SubmitOrderTask;

class CollectClickListener implements View.OnClickListener
{
    final MedicineDetailActivity activity;

    CollectClickListener(MedicineDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.cartChanged) {
            // The cartItems list held by the activity is sent as it is, so any edits made to it
            // elsewhere on the screen go along.
            new SubmitOrderTask(activity.cartItems, "true",
                    activity).execute();
        } else {
            activity.openCart();
        }
    }
}
