/*
 * Negative-button handler for non-gps dialogs with a listener: passes the dialog and
 * BUTTON_NEGATIVE to the Builder's negative listener, then dismisses.
 */
package com.renvinix.yaodongli.app.customView.ui;

import android.content.DialogInterface;
import android.view.View;

class NegativeListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	NegativeListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		builder.negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
		dialog.dismiss();
	}
}
