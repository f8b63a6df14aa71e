/*
 * Closes the discount message screen when its back control is clicked, without setting a result.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class DiscountMessageBackClickListener implements View.OnClickListener {
    final DiscountMessageActivity activity;

    DiscountMessageBackClickListener(DiscountMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
