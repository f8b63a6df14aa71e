/*
 * Opens the share screen for the dispensatory entry whose id was given at construction, and tags
 * the request with the flag "dispensatory".
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;

class DispensatoryShareClickListener implements View.OnClickListener {
    final DispensatoryActivity activity;
    /**
     * Fixed at construction, so a later change of the shown item does not reach a listener that
     * already exists.
     */
    final int orderId;

    DispensatoryShareClickListener(DispensatoryActivity activity, int orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        Intent shareActivity = new Intent(activity, ShareActivity.class);
        shareActivity.putExtra("id", orderId);
        shareActivity.putExtra("flag", "dispensatory");
        activity.startActivity(shareActivity);
    }
}
