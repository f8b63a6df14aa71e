/*
 * Handler for the dialog's delete icon, attached by create when showDeleteIcon is true; a click
 * only dismisses the dialog.
 */
package com.renvinix.yaodongli.app.customView.ui;

import android.view.View;

class CloseListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	CloseListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
