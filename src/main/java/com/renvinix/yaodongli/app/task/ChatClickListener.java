/*
 * On click, and only while the chat manager reports a login, starts a ConsultActionTask with
 * openChat true for the owning task's activity and shop.
 */
package com.renvinix.yaodongli.app.task;

import android.view.View;

import com.renvinix.yaodongli.app.easemob.chatuidemo.ChatManager;

class ChatClickListener implements View.OnClickListener{
    final ConsultSubmitTask owner;

    ChatClickListener(ConsultSubmitTask owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        if (ChatManager.getInstance().isLoggedIn()) {
            ConsultActionTask task = new ConsultActionTask(owner.activity, owner.shop,true);
            task.execute(new String[]{});
        }
    }
}
