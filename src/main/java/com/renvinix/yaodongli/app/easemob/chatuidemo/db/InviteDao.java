/*
 * Invitations live in one static list that every InviteDao instance shares, so they last only as
 * long as the process. Both methods lock that list.
 */
package com.renvinix.yaodongli.app.easemob.chatuidemo.db;

import com.renvinix.yaodongli.app.easemob.chatuidemo.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend invitations of the chat account, kept in memory.
 */
public class InviteDao {

    private static final List<InviteMessage> invites = new ArrayList<InviteMessage>();

    /**
     * 获取邀请消息
     */
    public List<InviteMessage> getInvites() {
        synchronized (invites) {
            return new ArrayList<InviteMessage>(invites);
        }
    }

    /**
     * 删除一个用户的邀请消息
     */
    public void deleteInvite(String from) {
        synchronized (invites) {
            // The loop walks from the end, so removing index i never shifts an entry that is still
            // to be checked. Every invitation from that user goes.
            for (int i = invites.size() - 1; i >= 0; i--) {
                if (invites.get(i).getFrom().equals(from)) {
                    invites.remove(i);
                }
            }
        }
    }
}
