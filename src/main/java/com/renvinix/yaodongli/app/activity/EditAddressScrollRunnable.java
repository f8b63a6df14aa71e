package com.renvinix.yaodongli.app.activity;

/**
 * Scrolls the address screen's scroll view back to its top-left corner each time it runs.
 */
class EditAddressScrollRunnable implements Runnable {
    final EditAddressActivity activity;

    EditAddressScrollRunnable(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, 0);
    }
}
