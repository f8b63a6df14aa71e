/*
 * Acknowledge-button handler for the evaluate-share dialog: dismisses it, then finishes
 * builder.activity, which must have been set through the two-argument Builder constructor.
 */
package com.renvinix.yaodongli.app.customView.ui;

import android.view.View;

class KnowFinishListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	KnowFinishListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		builder.activity.finish();
	}
}
