/*
 * Closes the coupon page by finishing its activity.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * 优惠券页面关闭按钮监听器
 */
class CouponCloseClickListener implements View.OnClickListener {

	final CouponActivity activity;
	
	CouponCloseClickListener(CouponActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
