// Stand-in for the Easemob 2.x chat SDK (not served): the messages exchanged with one user, kept
// in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String userName;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String userName) {
        this.userName = userName;
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    /** Null while the conversation has no message. */
    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
