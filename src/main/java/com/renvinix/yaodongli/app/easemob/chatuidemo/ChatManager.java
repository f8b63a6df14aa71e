package com.renvinix.yaodongli.app.easemob.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.renvinix.yaodongli.app.easemob.chatuidemo.db.UserDao;

import java.util.Map;

/**
 * 环信会话助手: keeps the chat account's user name and password in the app preferences and follows
 * the chat connection to know whether the chat session is logged in.
 */
public class ChatManager {

    private static final String PREF_USERNAME = "username";
    private static final String PREF_PWD = "pwd";

    /**
     * The last helper created; YDLApplication creates the one of the process.
     */
    private static ChatManager instance;

    private Context appContext;
    private String username;
    private String password;
    private volatile boolean loggedIn;
    private Map contacts;

    public ChatManager() {
        instance = this;
    }

    public static ChatManager getInstance() {
        return instance;
    }

    /**
     * Starts following the chat connection and, when an account was stored by an earlier login,
     * logs in to chat again with it.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
                loggedIn = true;
            }

            @Override
            public void onDisconnected(int error) {
                // A disconnect ends the session. Only a logout, which leaves the chat SDK with no
                // current user, forgets the password so the next start does not log in again; a
                // lost connection keeps it for the next start's login.
                loggedIn = false;
                if (EMChatManager.getInstance().getCurrentUser() == null) {
                    setPassword(null);
                }
            }
        });
        String name = getUsername();
        String pwd = getPassword();
        if (name != null && pwd != null) {
            EMChatManager.getInstance().login(name, pwd, null);
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 退出登录; the callback, if any, is told of the end once the chat session is closed.
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMChatManager.getInstance().logout();
        loggedIn = false;
        setPassword(null);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getUsername() {
        if (username == null && appContext != null) {
            username = getPreferences().getString(PREF_USERNAME, null);
        }
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
        if (appContext != null) {
            getPreferences().edit().putString(PREF_USERNAME, username).apply();
        }
    }

    public void setPassword(String pwd) {
        this.password = pwd;
        if (appContext != null) {
            getPreferences().edit().putString(PREF_PWD, pwd).apply();
        }
    }

    private String getPassword() {
        if (password == null && appContext != null) {
            password = getPreferences().getString(PREF_PWD, null);
        }
        return password;
    }

    /**
     * The chat contacts by user name, read from the contact store on first use.
     */
    public Map getContacts() {
        if (contacts == null && appContext != null) {
            contacts = new UserDao(appContext).getContactList();
        }
        return contacts;
    }

    public void setContacts(Map contacts) {
        this.contacts = contacts;
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }
}
