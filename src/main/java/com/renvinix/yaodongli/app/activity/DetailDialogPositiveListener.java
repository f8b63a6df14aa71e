/*
 * Positive-button handler for a dialog on the detail screen; it goes ahead with the activity's
 * addToCart call.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;

class DetailDialogPositiveListener implements DialogInterface.OnClickListener
{
    final MedicineDetailActivity activity;

    DetailDialogPositiveListener(MedicineDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.addToCart();
    }
}
