/*
 * Calls the builder's positive listener with the dialog and BUTTON_POSITIVE, then dismisses, so
 * the listener runs first. create attaches this handler only when that listener was non-null.
 */
package com.renvinix.yaodongli.app.customView;

import android.content.DialogInterface;
import android.view.View;

class WarningPositiveClickListener implements View.OnClickListener {

    final WarningDialog.Builder builder;
    final WarningDialog dialog;

    WarningPositiveClickListener(WarningDialog.Builder dBuilder, WarningDialog wdDialog) {
        builder = dBuilder;
        dialog = wdDialog;
    }

    @Override
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
