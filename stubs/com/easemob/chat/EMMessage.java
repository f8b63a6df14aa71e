// Stand-in for the Easemob 2.x chat SDK (not served): one chat message and when it was sent.
package com.easemob.chat;

public class EMMessage {

    private final long msgTime;

    EMMessage(long msgTime) {
        this.msgTime = msgTime;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
