/*
 * Click handler that closes the map-based plot selection screen.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class CloseMapClickListener implements View.OnClickListener {

	final SelectPlotActivityForMap activity;

	CloseMapClickListener(SelectPlotActivityForMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
