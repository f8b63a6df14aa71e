/*
 * Right-button handler for gps dialogs with a positive listener: forwards the click as
 * BUTTON_POSITIVE together with the dialog, then dismisses it.
 */
package com.renvinix.yaodongli.app.customView.ui;

import android.content.DialogInterface;
import android.view.View;

class GpsPositiveListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	GpsPositiveListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		builder.positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
		dialog.dismiss();
	}
}
