/*
 * Calls the builder's negative listener with the dialog and BUTTON_NEGATIVE, then dismisses, so
 * the listener runs first. create attaches this handler only when that listener was non-null.
 */
package com.renvinix.yaodongli.app.customView;

import android.content.DialogInterface;
import android.view.View;

class WarningNegativeClickListener implements View.OnClickListener {

    final WarningDialog.Builder builder;
    final WarningDialog dialog;

    WarningNegativeClickListener(WarningDialog.Builder dBuilder, WarningDialog wdDialog) {
        builder = dBuilder;
        dialog = wdDialog;
    }

    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        dialog.dismiss();
    }

}
