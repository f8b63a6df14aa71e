/*
 * Click handler that closes the coupon selection screen without setting a result.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class CloseCouponClickListener implements View.OnClickListener {

	final SelectCouponActivity activity;

	CloseCouponClickListener(SelectCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
