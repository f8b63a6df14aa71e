// Stand-in for the Easemob 2.x chat SDK (the chat server can't be had): a small in-memory
// replacement. login succeeds for any non-empty user name and password and fails with onError
// otherwise; the callback and the connection listeners (onConnected after a login, onDisconnected
// after a logout) are called on the main looper. Each user's conversations are kept in memory for
// as long as the process lives; a sent message is kept in the conversation with its receiver (with
// no chat server, nobody answers).
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private static final int ERROR_EMPTY_CREDENTIALS = 1;
    private static final int DISCONNECTED_BY_LOGOUT = 0;

    private static EMChatManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private final Map<String, Hashtable<String, EMConversation>> conversationsByUser =
            new HashMap<String, Hashtable<String, EMConversation>>();
    private Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private String currentUser;
    private String currentUserNick;

    private EMChatManager() {
    }

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    public void login(final String userName, final String password, final EMCallBack callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (userName == null || userName.length() == 0 || password == null || password.length() == 0) {
                    if (callback != null) {
                        callback.onError(ERROR_EMPTY_CREDENTIALS, "user name or password is empty");
                    }
                    return;
                }
                synchronized (EMChatManager.this) {
                    currentUser = userName;
                    Hashtable<String, EMConversation> own = conversationsByUser.get(userName);
                    if (own == null) {
                        own = new Hashtable<String, EMConversation>();
                        conversationsByUser.put(userName, own);
                    }
                    conversations = own;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                for (EMConnectionListener listener : listenersCopy()) {
                    listener.onConnected();
                }
            }
        });
    }

    /** The user name of the chat session, or null once logged out. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public void logout() {
        boolean wasLoggedIn;
        synchronized (this) {
            wasLoggedIn = currentUser != null;
            currentUser = null;
            currentUserNick = null;
            conversations = new Hashtable<String, EMConversation>();
        }
        if (!wasLoggedIn) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : listenersCopy()) {
                    listener.onDisconnected(DISCONNECTED_BY_LOGOUT);
                }
            }
        });
    }

    /** The logged-in user's conversations are already in memory; there is nothing more to load. */
    public synchronized void loadAllConversations() {
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) {
            return false;
        }
        currentUserNick = nick;
        return true;
    }

    /** The logged-in user's conversations by user name; empty when nobody is logged in. */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** The logged-in user's conversation with the given user, started empty when there is none. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /** Keeps the message in the conversation with its receiver; the callback, if any, is told on the main looper. */
    public void sendMessage(EMMessage message, final EMCallBack callback) {
        synchronized (this) {
            getConversation(message.getTo()).getAllMessages().add(message);
        }
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    private synchronized List<EMConnectionListener> listenersCopy() {
        return new ArrayList<EMConnectionListener>(connectionListeners);
    }
}
