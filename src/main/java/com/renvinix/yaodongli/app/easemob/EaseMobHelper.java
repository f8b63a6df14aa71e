/*
 * Chat helper that always accepts group and friend invitations automatically. It reads contacts
 * and the blacklist as maps from a UserDao built on the base class's appContext, and it closes the
 * shared database on logout. The app's package name serves as its process name.
 */
package com.renvinix.yaodongli.app.easemob;

import android.content.Context;

import com.renvinix.yaodongli.app.easemob.chatuidemo.db.DbManager;
import com.renvinix.yaodongli.app.easemob.chatuidemo.db.UserDao;
import com.renvinix.yaodongli.app.easemob.player.BaseChatHelper;

import java.util.Map;

public class EaseMobHelper extends BaseChatHelper {

    public EaseMobHelper(Context context) {
        super(context);
    }

    /**
     * 检查是否设置自动接受邀请为自动
     */
    @Override
    public boolean isAutoAcceptInvitation() {
        return true;
    }

    /**
     * 检查是否设置自动接受邀请好友
     */
    @Override
    public boolean isAutoAcceptFriendInvitation() {
        return true;
    }

    /**
     * 获取用户数据
     */
    public Map getContacts() {
        // A new UserDao is built on each call, so every call reads the stored list again.
        return new UserDao(appContext).getContactList();
    }

    /**
     * 获取黑名单用户
     */
    public Map getBlacklist() {
        return new UserDao(appContext).getBlacklistMap();
    }

    /**
     * 用户注销
     */
    public void logout() {
        // Logout here only closes the shared database.
        DbManager.getInstance().closeDatabase();
    }

    @Override
    public String getProcessName() {
        return appContext.getPackageName();
    }
}
