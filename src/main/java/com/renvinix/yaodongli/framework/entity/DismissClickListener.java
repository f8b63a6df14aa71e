package com.renvinix.yaodongli.framework.entity;

import android.view.View;

/**
 * Used for a button that has no listener. It only closes the dialog.
 */
class DismissClickListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	DismissClickListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
