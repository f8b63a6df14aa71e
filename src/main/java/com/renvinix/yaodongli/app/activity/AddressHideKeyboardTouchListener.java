/*
 * Hides the soft keyboard of the address activity's search field whenever the view this listener
 * is set on gets touched.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.MotionEvent;
import android.view.View;

import com.renvinix.yaodongli.app.util.KeyboardUtil;

/**
 * 手动输入地址栏隐藏软键盘
 */
class AddressHideKeyboardTouchListener implements View.OnTouchListener {

	final ChoiceAddressActivity activity;
	
	AddressHideKeyboardTouchListener(ChoiceAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		KeyboardUtil.hideKeyboard(activity, activity.searchEdit);
		// False leaves the touch unconsumed, so the view's normal touch handling still runs.
		return false;
	}

}
