/*
 * Handles a pull on the status list. For an open order with a network, it reloads the order items
 * and the order status through two separate tasks. When offline, it shows a toast and ends the
 * pull after 500 ms. For a finished order, it only reapplies the bottom bar's visibility from
 * AppFlags and ends the pull after 500 ms.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.task.order.FetchListTask;
import com.renvinix.yaodongli.app.task.order.FetchOrderStatusTask;
import com.renvinix.yaogeili.R;

/**
 * pullToRefresh监听器
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final OrderStatusFragment fragment;

	PullRefreshListener(OrderStatusFragment orderStatusFragment) {
		this.fragment = orderStatusFragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// 非刷新情况 全部刷新
		if (!AppFlags.orderFinished) {
			if (NetworkUtils.isNetworkAvailable()) {
				// With orderId 0 no task starts, and nothing here ends the pull animation.
				if (fragment.orderId != 0) {
					// 订单项
					FetchListTask task = new FetchListTask(
							fragment.orderId, fragment);
					task.execute();

					// 订单状态
					FetchOrderStatusTask statusTask = new FetchOrderStatusTask(
							fragment, fragment.orderId);
					statusTask.execute();
				}
			} else {
				// Posted on the list view, so the completion runs on the UI thread after the
				// delay.
				fragment.pullRefreshList.postDelayed(new DelayedRefreshRunnable(PullRefreshListener.this), 500);
				Toast.makeText(fragment.getActivity(), fragment
						.getString(R.string.network_disconnect), Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			if (AppFlags.bottomHidden) {
				fragment.bottomLayout.setVisibility(View.GONE);
			} else {
				fragment.bottomLayout.setVisibility(View.VISIBLE);
			}
			fragment.pullRefreshList.postDelayed(new DelayedReloadRunnable(PullRefreshListener.this), 500);
		}
	}
}
