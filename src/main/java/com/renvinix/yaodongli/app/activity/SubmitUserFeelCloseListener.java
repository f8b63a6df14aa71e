/*
 * Closes the feedback screen on click by finishing SubmitUserFeelActivity; typed text that was not
 * submitted is not kept here.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * 点击关闭按钮
 */

class SubmitUserFeelCloseListener implements View.OnClickListener {

    final SubmitUserFeelActivity activity;

    SubmitUserFeelCloseListener(SubmitUserFeelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
