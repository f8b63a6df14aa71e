/*
 * Left-button handler for gps dialogs with a negative listener: forwards the click as
 * BUTTON_NEGATIVE together with the dialog, then dismisses it.
 */
package com.renvinix.yaodongli.app.customView.ui;

import android.content.DialogInterface;
import android.view.View;

class GpsNegativeListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	GpsNegativeListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		builder.negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
		dialog.dismiss();
	}
}
