/*
 * Handles the exit dialog's confirm button by calling exitApp on the application singleton,
 * ignoring the dialog and the button index.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;

import com.renvinix.yaodongli.app.global.YDLApplication;

/**
 * 退出APP的监听
 */

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final StartActivity activity;

    ExitConfirmListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        YDLApplication.getInstance().exitApp();
    }
}
