/*
 * Left-button handler for gps dialogs given negative text but no listener; a click only dismisses
 * the dialog.
 */
package com.renvinix.yaodongli.app.customView.ui;

import android.view.View;

class GpsCancelListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	GpsCancelListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
