/*
 * Passes the label "注册" to the start screen's startLoginOrRegister on each click.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * 注册
 */
class StartRegisterListener implements View.OnClickListener {

    final StartActivity activity;

    StartRegisterListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startLoginOrRegister("注册");
    }
}
