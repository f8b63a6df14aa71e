/*
 * Scrolls contentScroll straight to its top-left corner, with no animation, each time the runnable
 * runs.
 */
package com.renvinix.yaodongli.app.activity;

class IntegralScrollResetRunnable implements Runnable {
    final IntegralActivity activity;

    IntegralScrollResetRunnable(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.contentScroll.scrollTo(0, 0);
    }
}
