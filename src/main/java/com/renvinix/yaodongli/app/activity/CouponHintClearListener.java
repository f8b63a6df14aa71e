/*
 * Blanks the coupon input's hint on click; the coupon touch listeners put it back from
 * activity.hintText.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * 取消优惠码输入框提示按钮监听器
 */
class CouponHintClearListener implements View.OnClickListener {

	final CouponActivity activity;
	
	CouponHintClearListener(CouponActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.couponInput.setHint("");
	}

}
