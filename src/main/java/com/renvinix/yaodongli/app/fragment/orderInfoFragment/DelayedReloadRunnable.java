/*
 * Ends the status list's pull-to-refresh animation. PullRefreshListener posts it 500 ms after a
 * pull on a finished order.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

/**
 * 延迟重载线程
 */
class DelayedReloadRunnable implements Runnable{

	final PullRefreshListener listener;

	DelayedReloadRunnable(PullRefreshListener pullRefreshListener) {
		this.listener = pullRefreshListener;
	}

	@Override
	public void run() {
		listener.fragment.pullRefreshList.onRefreshComplete();
	}
}
