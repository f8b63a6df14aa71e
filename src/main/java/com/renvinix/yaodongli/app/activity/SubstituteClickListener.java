/*
 * Asks whether to consult a pharmacist for substitute medicines. The dialog's title and message
 * say a consultation brings recommendations of the same type. Its positive button starts the
 * consult through SubstituteConfirmListener.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaogeili.R;

class SubstituteClickListener implements View.OnClickListener
{
    final MedicineDetailActivity activity;

    SubstituteClickListener(MedicineDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        CustomDialog dialog = new CustomDialog.Builder(
                activity).setTitle("寻找替代药品")
                .setMessage("咨询药师将获得同类型药品推荐")
                .setPositiveButton("咨询", new SubstituteConfirmListener(this))
                .setNegativeButton(R.string.cancel, null).create(null);
        dialog.show();
    }
}
