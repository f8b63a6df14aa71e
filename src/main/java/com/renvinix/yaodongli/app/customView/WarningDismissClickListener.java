package com.renvinix.yaodongli.app.customView;

import android.view.View;

/**
 * Used for a button that has text but no listener; it only closes the dialog.
 */
class WarningDismissClickListener implements View.OnClickListener {

    final WarningDialog.Builder builder;
    final WarningDialog dialog;

    WarningDismissClickListener(WarningDialog.Builder dBuilder,
            WarningDialog wdDialog) {
        builder = dBuilder;
        dialog = wdDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
