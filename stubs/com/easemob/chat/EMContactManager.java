// Stand-in for the Easemob 2.x chat SDK (not served): the contact list of the chat account. With no
// chat server nobody can invite or add the user, so the listener is kept and never told anything.
package com.easemob.chat;

public class EMContactManager {

    private static EMContactManager instance;

    private EMContactListener contactListener;

    private EMContactManager() {
    }

    public static synchronized EMContactManager getInstance() {
        if (instance == null) {
            instance = new EMContactManager();
        }
        return instance;
    }

    public void setContactListener(EMContactListener listener) {
        this.contactListener = listener;
    }
}
