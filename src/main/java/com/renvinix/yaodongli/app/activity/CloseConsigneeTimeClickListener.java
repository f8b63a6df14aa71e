/*
 * Click handler that closes the consignee time screen without setting a result.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class CloseConsigneeTimeClickListener implements View.OnClickListener {

	final SetConsigneeTimeActivity activity;

	CloseConsigneeTimeClickListener(SetConsigneeTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
