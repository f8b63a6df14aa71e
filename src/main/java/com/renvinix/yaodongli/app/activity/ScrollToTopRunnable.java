/*
 * Runnable that scrolls the address activity's addressScrollView back to its top-left origin when
 * run.
 */
package com.renvinix.yaodongli.app.activity;

class ScrollToTopRunnable implements Runnable {

	final ShoppingAddressActivity activity;

	ScrollToTopRunnable(ShoppingAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.addressScrollView.scrollTo(0, 0);
	}

}
