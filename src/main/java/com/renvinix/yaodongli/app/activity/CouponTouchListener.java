/*
 * Touching empty space hides the coupon keyboard and restores the hint from activity.hintText,
 * which CouponHintClearListener may have blanked.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.MotionEvent;
import android.view.View;

import com.renvinix.yaodongli.app.util.KeyboardUtil;

/**
 * 点击空白界面隐藏软键盘
 */
class CouponTouchListener implements View.OnTouchListener {

	final CouponActivity activity;
	
	CouponTouchListener(CouponActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		KeyboardUtil.hideKeyboard(activity, activity.couponInput);
		activity.couponInput.setHint(activity.hintText);
		// False keeps the touch unconsumed so the view still handles it.
		return false;
	}

}
