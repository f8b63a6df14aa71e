/*
 * Closes the invite-friend screen when its close view is clicked, without setting any result.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class InviteFriendCloseListener implements View.OnClickListener {
    final InviteFriendActivity activity;

    InviteFriendCloseListener(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
