package com.renvinix.yaodongli.app.login;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.renvinix.yaodongli.app.global.YDLApplication;

/**
 * Chat login callback of the SMS login screen: on success it keeps the chat account, loads the
 * local groups and conversations and sets up the fixed contacts; a failure is shown as a toast.
 */
class EaseLoginCallback implements EMCallBack {
	final SetPasswordActivity activity;

	EaseLoginCallback(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		// The chat credentials are stored before the local data is loaded.
		YDLApplication.getInstance().setUsername(activity.huanXinName);
		YDLApplication.getInstance().setPassword(activity.huanXinPassWord);
		// 加载所有本地群和会话
		EMGroupManager.getInstance().loadAllGroups();
		EMChatManager.getInstance().loadAllConversations();
		// Runs after groups and conversations are loaded, so the contacts are set up against
		// loaded data.
		activity.initializeContacts();
	}

	@Override
	public void onError(int code, String message) {
		// Posted to the UI thread because a toast needs a looper thread.
		activity.runOnUiThread(new EaseLoginErrorRunnable(activity, message));
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
