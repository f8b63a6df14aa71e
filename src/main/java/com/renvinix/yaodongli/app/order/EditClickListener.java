package com.renvinix.yaodongli.app.order;

import android.view.View;

/**
 * A tap on the appraise text clears its hint while the user types.
 */
class EditClickListener implements View.OnClickListener {
	final AppraiseActivity activity;

	EditClickListener(AppraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// ScrollTouchListener puts the hint back while the text is still empty.
		activity.appraiseEdit.setHint("");
	}
}
