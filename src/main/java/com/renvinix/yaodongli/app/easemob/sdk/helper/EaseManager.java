package com.renvinix.yaodongli.app.easemob.sdk.helper;

import com.easemob.EMConnectionListener;
import com.renvinix.yaodongli.app.easemob.chatuidemo.ChatManager;

/**
 * Keeps the chat login and logout listeners set by the login screen; connected while the chat
 * session is logged in.
 */
public class EaseManager {

    /**
     * Created when the class loads; there is one manager per process.
     */
    private static EaseManager instance = new EaseManager();

    private EMConnectionListener loginListener;
    private EMConnectionListener logoutListener;

    private EaseManager() {
    }

    public static EaseManager getInstance() {
        return instance;
    }

    public boolean isConnected() {
        // Follows ChatManager's session state, not whether any listener is set.
        return ChatManager.getInstance().isLoggedIn();
    }

    public boolean hasLoginListener() {
        return loginListener != null;
    }

    public boolean hasLogoutListener() {
        return logoutListener != null;
    }

    public void setLoginListener(EMConnectionListener listener) {
        // Passing null clears it, and hasLoginListener then returns false.
        loginListener = listener;
    }

    public void setLogoutListener(EMConnectionListener listener) {
        // Passing null clears it, and hasLogoutListener then returns false.
        logoutListener = listener;
    }
}
