/*
 * Dims the activity's static red-packets icon to half opacity while a finger is down on the detail
 * view, and restores it on release.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

import android.view.MotionEvent;
import android.view.View;

import com.renvinix.yaodongli.app.activity.DetailOrderActivity;

/**
 * 详情页面触摸监听器
 */
class DetailTouchListener implements View.OnTouchListener{

	final OrderDetailFragment fragment;

	DetailTouchListener(OrderDetailFragment orderDetailFragment) {
		this.fragment = orderDetailFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				DetailOrderActivity.redPacketsIcon.setAlpha(0.5f);
				break;
			case MotionEvent.ACTION_UP:
				DetailOrderActivity.redPacketsIcon.setAlpha(1f);
				break;
		}
		// Returning false leaves the event unconsumed, so the view's own scrolling and clicks
		// still run.
		return false;
	}

}
