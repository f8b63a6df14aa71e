/*
 * Confirm button on the address page: the page always closes, but it saves the jump target and
 * reports RESULT_OK only while AppFlags.addressConfirmed is set; otherwise no result is set here.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.view.View;

import com.renvinix.yaodongli.app.global.AppFlags;

/**
 * 地址选择页面确认按钮点击监听器
 */
class ConfirmAddressClickListener implements View.OnClickListener {

	final ChoiceAddressActivity activity;
	
	ConfirmAddressClickListener(ChoiceAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (AppFlags.addressConfirmed) {
			activity.saveJumpTarget();
			activity.setResult(Activity.RESULT_OK, activity.getIntent());
		}
		activity.finish();
	}

}
