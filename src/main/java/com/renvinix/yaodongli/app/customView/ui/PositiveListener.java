/*
 * Forwards a click to the Builder's positive listener with the dialog and BUTTON_POSITIVE, then
 * dismisses the dialog; the listener is read at click time.
 */
package com.renvinix.yaodongli.app.customView.ui;

import android.content.DialogInterface;
import android.view.View;

class PositiveListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	PositiveListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		builder.positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
		dialog.dismiss();
	}
}
