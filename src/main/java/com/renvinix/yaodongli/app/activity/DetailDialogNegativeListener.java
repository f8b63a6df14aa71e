/*
 * Negative-button handler for a dialog on the detail screen; instead of only dismissing, it opens
 * the consult chat through the activity.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;

class DetailDialogNegativeListener implements DialogInterface.OnClickListener
{
    final MedicineDetailActivity activity;

    DetailDialogNegativeListener(MedicineDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.openConsultChat();
    }
}
