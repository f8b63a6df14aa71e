package com.renvinix.yaodongli.app.mine;

import android.app.Activity;
import android.view.View;

/**
 * Back button of the title bar: closes its screen.
 */
public class ActionBarBackListener2 implements View.OnClickListener {

	private Activity activity;

	public ActionBarBackListener2(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishes the activity passed in; the clicked view is ignored.
		activity.finish();
	}
}
