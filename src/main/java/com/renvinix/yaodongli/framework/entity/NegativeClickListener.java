/*
 * Click handler that CustomDialog.Builder.create attaches to the cancel button when both a
 * negative text and a listener were given.
 */
package com.renvinix.yaodongli.framework.entity;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	NegativeClickListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The caller's listener runs before dismiss, so it sees the dialog still showing and gets
		// BUTTON_NEGATIVE as the button id.
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		dialog.dismiss();
	}
}
