/*
 * On touch, hides the coupon input's keyboard and restores its hint from activity.hintText,
 * undoing what CouponHintClearListener blanked.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.MotionEvent;
import android.view.View;

import com.renvinix.yaodongli.app.util.KeyboardUtil;

/**
 * 优惠码输入框提示内容点击触摸监听器
 */
class CouponHintTouchListener implements View.OnTouchListener {

	final CouponActivity activity;
	
	CouponHintTouchListener(CouponActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		KeyboardUtil.hideKeyboard(activity, activity.couponInput);
		activity.couponInput.setHint(activity.hintText);
		// False lets the touch reach the view, so a click listener on it can still fire.
		return false;
	}

}
