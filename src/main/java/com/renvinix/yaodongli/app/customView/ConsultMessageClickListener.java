/*
 * Runs the builder's message listener with the clicked view, then dismisses the dialog, so the
 * listener runs while the dialog is still showing.
 */
package com.renvinix.yaodongli.app.customView;

import android.view.View;

class ConsultMessageClickListener implements View.OnClickListener {

    final ConsultDialog.Builder builder;
    final ConsultDialog dialog;

    ConsultMessageClickListener(ConsultDialog.Builder dBuilder, ConsultDialog wdDialog) {
        builder = dBuilder;
        dialog = wdDialog;
    }

    @Override
    public void onClick(View v) {
        builder.messageListener.onClick(v);
        dialog.dismiss();
    }
}
