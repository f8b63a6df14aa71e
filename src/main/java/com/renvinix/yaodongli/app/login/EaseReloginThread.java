package com.renvinix.yaodongli.app.login;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

/**
 * Started when the chat connection comes back to a set-up session: loads the local groups and
 * conversations again.
 */
class EaseReloginThread extends Thread {
	final SetPasswordActivity.EaseConnectionListener listener;

	EaseReloginThread(SetPasswordActivity.EaseConnectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		EMGroupManager.getInstance().loadAllGroups();
		EMChatManager.getInstance().loadAllConversations();
	}
}
