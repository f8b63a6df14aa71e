/*
 * On every touch of the status view, sets the bottom bar's visibility from the shared AppFlags. An
 * open order hides the failure hint and shows the bar. A finished order follows bottomHidden.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

import android.view.MotionEvent;
import android.view.View;

import com.renvinix.yaodongli.app.global.AppFlags;

/**
 * 触摸监听器
 */
class OrderStatusTouchListener implements View.OnTouchListener{

	final OrderStatusFragment fragment;

	OrderStatusTouchListener(OrderStatusFragment orderStatusFragment) {
		this.fragment = orderStatusFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!AppFlags.orderFinished) {
			fragment.failedHintLayout.setVisibility(View.GONE);
			fragment.bottomLayout.setVisibility(View.VISIBLE);
		} else {
			if (AppFlags.bottomHidden) {
				fragment.bottomLayout.setVisibility(View.GONE);
			} else {
				fragment.bottomLayout.setVisibility(View.VISIBLE);
			}
		}
		// The touch is never consumed, so normal handling continues.
		return false;
	}
}
