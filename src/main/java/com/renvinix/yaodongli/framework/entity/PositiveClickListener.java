/*
 * Click handler that CustomDialog.Builder.create attaches to the ok button when both a positive
 * text and a listener were given.
 */
package com.renvinix.yaodongli.framework.entity;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	PositiveClickListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The caller's listener runs before dismiss, so it sees the dialog still showing and gets
		// BUTTON_POSITIVE as the button id.
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		dialog.dismiss();
	}
}
