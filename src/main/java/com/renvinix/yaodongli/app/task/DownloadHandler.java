/*
 * Shows download progress from EnforceUpdateTask in that task's loading dialog, on the looper of
 * the thread that constructed the task.
 */
package com.renvinix.yaodongli.app.task;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler{
    final EnforceUpdateTask task;

    DownloadHandler(EnforceUpdateTask task) {
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // progress percentage posted by EnforceUpdateTask
        if (msg.what == 45612){
            String str = (String)msg.obj;
            // For example obj "42" sets the message to "  42%", and the dialog is shown again on
            // each message.
            task.dialog.setMessage("  " + str + "%");
            task.dialog.show();
        }
    }
}
