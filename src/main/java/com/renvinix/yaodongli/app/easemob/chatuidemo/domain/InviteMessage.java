package com.renvinix.yaodongli.app.easemob.chatuidemo.domain;

/**
 * A friend invitation of the chat account: who sent it, when, why, and where it stands.
 */
public class InviteMessage {

    private String from;
    /**
     * Zero until setTime is called.
     */
    private long time;
    private String reason;
    /**
     * Null until setStatus is called.
     */
    private Status status;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public enum Status {
        /** 被邀请 */
        BEINVITEED,
        /** 对方同意 */
        BEAGREED
    }
}
