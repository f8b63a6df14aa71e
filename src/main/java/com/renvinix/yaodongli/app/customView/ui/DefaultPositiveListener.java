/*
 * Positive-button handler for non-gps dialogs with a listener: calls the Builder's positive
 * listener with the dialog and BUTTON_POSITIVE, then dismisses, so the callback runs while the
 * dialog still shows.
 */
package com.renvinix.yaodongli.app.customView.ui;

import android.content.DialogInterface;
import android.view.View;

class DefaultPositiveListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	DefaultPositiveListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		builder.positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
		dialog.dismiss();
	}
}
