/*
 * Chat-login callback for the login screen. On success it stores the credentials on the
 * application, loads local groups and conversations, and updates the user's nickname. On failure
 * it posts a toast to the UI thread.
 */
package com.renvinix.yaodongli.app.activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.renvinix.yaodongli.app.global.YDLApplication;

class LoginCallback implements EMCallBack
{
    final LoginOrRegisterActivity activity;

    final String userName;

    final String password;

    LoginCallback(LoginOrRegisterActivity activity, String userName,
            String password)
    {
        this.activity = activity;
        this.userName = userName;
        this.password = password;
    }
    
    @Override
    public void onError(final int code, final String message)
    {
        // The toast is shown through runOnUiThread; only the message text is passed on, and the
        // error code is not shown.
        activity.runOnUiThread(new LoginErrorRunnable(this, message));
    }

    @Override
    public void onProgress(int arg0, String arg1)
    {
    }

    @Override
    public void onSuccess()
    {
        // Credentials are saved before the loading step, so they stay set even if loading then
        // fails and the session is logged out.
        YDLApplication.getInstance().setUsername(userName);
        YDLApplication.getInstance().setPassword(password);
        try {
            // 加载所有本地群和会话
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();
        } catch (Exception e) {
            e.printStackTrace();
            // 加载群或会话失败，退出登录并提示
            activity.runOnUiThread(
                    new LoginFailedRunnable(this));
            // Returning here skips the nickname update after a load failure.
            return;
        }

        // 更新当前用户的nickname
        EMChatManager.getInstance().updateCurrentUserNick(
                YDLApplication.currentUserNick.trim());
    }
}
