/*
 * Fades the activity's static red-packets icon to 30% opacity while the status list scrolls, and
 * restores it when scrolling stops.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

import android.widget.AbsListView;

import com.renvinix.yaodongli.app.activity.DetailOrderActivity;

/**
 * 滚动监听
 */
class OrderStatusScrollListener implements AbsListView.OnScrollListener{

	final OrderStatusFragment fragment;

	OrderStatusScrollListener(OrderStatusFragment orderStatusFragment) {
		this.fragment = orderStatusFragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 0 is the idle scroll state. Both touch scrolling and flinging dim the icon.
		if (scrollState == 0) {
			// 停止滚动时按钮完全显示
			DetailOrderActivity.redPacketsIcon.setAlpha(1f);
		} else {
			DetailOrderActivity.redPacketsIcon.setAlpha(0.3f);
		}
	}

	/**
	 * Scroll positions are not used.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
