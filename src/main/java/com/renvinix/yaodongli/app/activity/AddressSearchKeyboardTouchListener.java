/*
 * Hides the search field's soft keyboard when the empty area of the address search page is
 * touched, without consuming the touch.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.MotionEvent;
import android.view.View;

import com.renvinix.yaodongli.app.util.KeyboardUtil;

/**
 * 地址搜索页面触摸空屏幕隐藏软键盘
 */
class AddressSearchKeyboardTouchListener implements View.OnTouchListener {

	final ChoiceAddressActivity activity;
	
	AddressSearchKeyboardTouchListener(ChoiceAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		KeyboardUtil.hideKeyboard(activity, activity.searchEdit);
		// False keeps the event unconsumed for the view's own handling.
		return false;
	}

}
