/*
 * Close handler for the evaluate-share dialog: dismisses it, then finishes builder.activity, which
 * only the Builder(Activity, Context) constructor sets.
 */
package com.renvinix.yaodongli.app.customView.ui;

import android.view.View;

class DismissAndFinishListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	DismissAndFinishListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
        builder.activity.finish();
	}
}
