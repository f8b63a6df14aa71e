/*
 * Handler create puts on the standard positive button when text was set without a listener; a
 * click only dismisses the dialog.
 */
package com.renvinix.yaodongli.app.customView.ui;

import android.view.View;

class DismissListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	DismissListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
