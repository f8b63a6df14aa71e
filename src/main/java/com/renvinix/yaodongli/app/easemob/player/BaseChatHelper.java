package com.renvinix.yaodongli.app.easemob.player;

import android.content.Context;

/**
 * Base of the chat helpers: keeps the application context; the subclass answers the chat
 * settings.
 */
public abstract class BaseChatHelper {

    protected Context appContext;

    public BaseChatHelper(Context context) {
        // The application context is kept so a helper made from an activity does not hold that
        // activity.
        appContext = context.getApplicationContext();
    }

    /**
     * 检查是否设置自动接受邀请为自动
     */
    public abstract boolean isAutoAcceptInvitation();

    /**
     * 检查是否设置自动接受邀请好友
     */
    public abstract boolean isAutoAcceptFriendInvitation();

    public abstract String getProcessName();
}
