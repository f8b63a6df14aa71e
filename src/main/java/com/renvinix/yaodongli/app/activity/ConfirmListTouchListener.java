/*
 * Hides the soft keyboard of the remarks field on the order confirmation page when the view is
 * touched.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.MotionEvent;
import android.view.View;

import com.renvinix.yaodongli.app.util.KeyboardUtil;

/**
 * 提交订单页面点击事件管理器
 */
class ConfirmListTouchListener implements View.OnTouchListener {

	final ConfirmListActivity activity;
	
	ConfirmListTouchListener(ConfirmListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
    	KeyboardUtil.hideKeyboard(activity, activity.remarksEdit);
		// False leaves the event for the view's normal handling.
		return false;
	}
	
}
