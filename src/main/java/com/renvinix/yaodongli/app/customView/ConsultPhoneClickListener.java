/*
 * Runs the builder's phone listener with the clicked view, then dismisses the dialog, so the
 * listener runs while the dialog is still showing.
 */
package com.renvinix.yaodongli.app.customView;

import android.view.View;

class ConsultPhoneClickListener implements View.OnClickListener {

    final ConsultDialog.Builder builder;
    final ConsultDialog dialog;

    ConsultPhoneClickListener(ConsultDialog.Builder dBuilder, ConsultDialog wdDialog) {
        builder = dBuilder;
        dialog = wdDialog;
    }

    @Override
    public void onClick(View v) {
        builder.phoneListener.onClick(v);
        dialog.dismiss();
    }

}
