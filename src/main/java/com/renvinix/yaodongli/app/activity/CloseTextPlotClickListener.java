package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * Closes the text-based place picker.
 */
class CloseTextPlotClickListener implements View.OnClickListener {

	final SelectPlotActivityForText activity;

	CloseTextPlotClickListener(SelectPlotActivityForText activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
