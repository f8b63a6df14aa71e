/*
 * Scrolls mallScroll straight to its top-left corner, with no animation, each time the runnable
 * runs.
 */
package com.renvinix.yaodongli.app.activity;

class IntegralMallScrollResetRunnable implements Runnable {
    final IntegralMallActivity activity;

    IntegralMallScrollResetRunnable(IntegralMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mallScroll.scrollTo(0, 0);
    }
}
