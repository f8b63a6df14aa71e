/*
 * Back-style handler for the detail screen: it submits pending cart changes through
 * SubmitOrderTask, or finishes the screen with a result when there are none.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.app.task.cart.SubmitOrderTask;

class FavoriteClickListener implements View.OnClickListener
{
    final MedicineDetailActivity activity;

    FavoriteClickListener(MedicineDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.cartChanged) {
            // Clearing the flag first means a second click goes to finishWithResult instead of
            // sending the cart again.
            activity.cartChanged = false;
            new SubmitOrderTask(activity.cartItems, "true",
                    activity).execute();
        } else {
            activity.finishWithResult();
        }
    }
}
