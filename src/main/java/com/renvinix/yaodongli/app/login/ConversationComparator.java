package com.renvinix.yaodongli.app.login;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

/**
 * Orders conversations by the time of their last message, newest first.
 */
class ConversationComparator implements Comparator<Pair<Long, EMConversation>> {
	final SetPasswordActivity activity;

	ConversationComparator(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
		// The arguments are compared in reverse to sort newest first: a conversation at time 200
		// comes before one at 100.
		return con2.first.compareTo(con1.first);
	}
}
