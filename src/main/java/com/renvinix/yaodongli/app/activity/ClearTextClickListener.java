/*
 * Empties the plot keyword field and hides the clear button, returning the text-based plot picker
 * to its empty state.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {

	final SelectPlotActivityForText activity;

	ClearTextClickListener(SelectPlotActivityForText activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.keywordInput.setText("");
		activity.clearButton.setVisibility(View.GONE);
	}
}
