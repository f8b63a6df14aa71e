/*
 * Opens SetConsigneeTimeActivity for a result, delivered back to the order confirmation activity's
 * onActivityResult.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;

/**
 * “收获时间”选择按钮点击监听器
 */
class ConsigneeTimeClickListener implements View.OnClickListener {

	final ConfirmListActivity activity;
	
	ConsigneeTimeClickListener(ConfirmListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SetConsigneeTimeActivity.class);
		// The receiving onActivityResult must check request code 533637 to pick out this result.
		activity.startActivityForResult(intent, 533637);
	}

}
