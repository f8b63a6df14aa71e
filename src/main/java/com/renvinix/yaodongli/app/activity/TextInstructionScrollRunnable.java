/*
 * Moves scrollView to x 0, y 0 each time it runs, which is the top-left of its content; it keeps
 * no state besides the activity.
 */
package com.renvinix.yaodongli.app.activity;

/**
 * 将页面滚到顶部
 */

class TextInstructionScrollRunnable implements Runnable {

    final TextInstructionActivity activity;

    TextInstructionScrollRunnable(TextInstructionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0,0);
    }
}
