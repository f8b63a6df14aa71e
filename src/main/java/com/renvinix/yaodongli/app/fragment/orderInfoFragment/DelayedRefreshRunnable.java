/*
 * Ends the pull-to-refresh animation on the status fragment's list. PullRefreshListener posts it
 * with a 500 ms delay when the network is down.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

/**
 * 延迟刷新线程
 */
class DelayedRefreshRunnable implements Runnable{

	final PullRefreshListener listener;

	DelayedRefreshRunnable(PullRefreshListener pullRefreshListener) {
		this.listener = pullRefreshListener;
	}

	@Override
	public void run() {
		listener.fragment.pullRefreshList.onRefreshComplete();
	}
}
