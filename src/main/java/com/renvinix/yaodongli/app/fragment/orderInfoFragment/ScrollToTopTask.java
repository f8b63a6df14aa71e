/*
 * Runnable posted by OrderDetailFragment after binding an order; it scrolls the detail ScrollView
 * back to its top.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

class ScrollToTopTask implements Runnable {
    final OrderDetailFragment fragment;

    ScrollToTopTask(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.scrollTo(0, 0);
    }
}
