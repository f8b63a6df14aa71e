/*
 * Positive-button handler of the substitute dialog; it reaches the detail activity through its
 * owning click listener and calls startConsult.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;

class SubstituteConfirmListener implements DialogInterface.OnClickListener
{
    final SubstituteClickListener owner;

    SubstituteConfirmListener(SubstituteClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1)
    {
        owner.activity.startConsult();
    }
}
