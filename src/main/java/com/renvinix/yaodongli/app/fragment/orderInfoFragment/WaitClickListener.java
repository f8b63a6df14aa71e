/*
 * Answers a click by showing the fragment's wait_a_minute string through its showToast method;
 * nothing else changes.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

import android.view.View;

import com.renvinix.yaogeili.R;

/**
 * 提示稍候
 */
class WaitClickListener implements View.OnClickListener{
	final OrderDetailFragment fragment;

	WaitClickListener(OrderDetailFragment orderDetailFragment) {
		this.fragment = orderDetailFragment;
	}

	@Override
	public void onClick(View v) {
		String message = fragment.getString(R.string.wait_a_minute);
		fragment.showToast(message);
	}
}
