/*
 * Click handler for the consult dialog's cancel view: it only dismisses the dialog and calls none
 * of the listeners kept on the builder.
 */
package com.renvinix.yaodongli.app.customView;

import android.view.View;

class ConsultCancelClickListener implements View.OnClickListener {

    final ConsultDialog.Builder builder;
    final ConsultDialog dialog;

    ConsultCancelClickListener(ConsultDialog.Builder dBuilder, ConsultDialog wdDialog) {
        builder = dBuilder;
        dialog = wdDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
