/*
 * Closes the order confirmation page with RESULT_OK and its own launching intent, which the
 * caller's onActivityResult then receives.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.view.View;

/**
 * 确认订单页面“确定”按钮监听器
 */
class ConfirmListDoneClickListener implements View.OnClickListener {

	final ConfirmListActivity activity;
	
	ConfirmListDoneClickListener(ConfirmListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK, activity.getIntent());
		activity.finish();
	}

}
