// Stand-in for the Easemob 2.x chat SDK (not served): the chat groups of the account. There is no
// chat server to create groups, so loading them finds none.
package com.easemob.chat;

public class EMGroupManager {

    private static EMGroupManager instance;

    private boolean groupsLoaded;

    private EMGroupManager() {
    }

    public static synchronized EMGroupManager getInstance() {
        if (instance == null) {
            instance = new EMGroupManager();
        }
        return instance;
    }

    public void loadAllGroups() {
        groupsLoaded = true;
    }
}
