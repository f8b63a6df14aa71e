/*
 * Submits the typed coupon code: stores it in couponCode and hides the keyboard. An empty code
 * shows a prompt toast; any other code starts ServerRequestTask with that code and the activity.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.task.shop.ServerRequestTask;
import com.renvinix.yaodongli.app.util.ActivityTracker;
import com.renvinix.yaogeili.R;

/**
 * 提交优惠码按钮监听器
 */
class CouponSubmitClickListener implements View.OnClickListener {

	final CouponActivity activity;
	
	CouponSubmitClickListener(CouponActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.couponCode = activity.couponInput.getText().toString();
		ActivityTracker.hideKeyboard(activity, activity.couponInput);
		if (activity.couponCode == null || activity.couponCode.equals("")) {
			Toast.makeText(activity, R.string.please_input_code, Toast.LENGTH_SHORT).show();
		} else {
			new ServerRequestTask(activity.couponCode, activity).execute();
		}
	}

}
