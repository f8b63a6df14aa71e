/*
 * When the user confirms the update dialog, starts an EnforceUpdateTask in the owning task's
 * activity, using the UpdateInfo message as the download URL.
 */
package com.renvinix.yaodongli.app.task;

import android.content.DialogInterface;

import com.renvinix.yaodongli.framework.entity.UpdateInfo;

class UpdateConfirmListener implements DialogInterface.OnClickListener{
    final VersionCheckTask owner;
    final UpdateInfo info;

    UpdateConfirmListener(VersionCheckTask owner, UpdateInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = info.getMessage();
        EnforceUpdateTask task = new EnforceUpdateTask(owner.activity);
        task.execute(new String[]{url});
    }
}
