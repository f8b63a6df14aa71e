/*
 * Marks the order as finished when the detail fragment reports a refresh. It hides the bottom bar
 * and sets the shared AppFlags that the touch, pull and cancel handlers read.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

import android.view.View;

import com.renvinix.yaodongli.app.global.AppFlags;

/**
 * 回调
 */
class OrderStatusCallback implements OrderDetailFragment.OrderRefreshCallback {

	final OrderStatusFragment fragment;

	OrderStatusCallback(OrderStatusFragment orderStatusFragment) {
		this.fragment = orderStatusFragment;
	}

	/**
	 * 订单需要刷新
	 */
	@Override
	public void refresh() {
		fragment.bottomLayout.setVisibility(View.GONE);

		AppFlags.bottomHidden = true;
		AppFlags.orderFinished = true;
	}
}
