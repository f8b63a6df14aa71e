// Stand-in for the Easemob 2.x chat SDK (not served): one chat message, its body, its receiver and
// when it was made.
package com.easemob.chat;

public class EMMessage {

    public enum Type {
        TXT
    }

    private final long msgTime;
    private MessageBody body;
    private String to;

    EMMessage(long msgTime) {
        this.msgTime = msgTime;
    }

    /** A message the logged-in user sends, made now; text is the only type there is. */
    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(System.currentTimeMillis());
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setReceipt(String username) {
        this.to = username;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
