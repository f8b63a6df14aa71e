/*
 * Opens MessageCenterActivity when a network is available, hiding the unread count badge first.
 * Offline it shows a long disconnect toast and leaves the badge as it was.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.MessageCenterActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

// message center clicked
class SearchMessageCenterClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchMessageCenterClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable()) {
            // The badge is hidden before the launch. This listener only changes the badge's
            // visibility, not any stored count.
            fragment.unreadCountText.setVisibility(View.GONE);
            Intent intent = new Intent(fragment.getActivity(), MessageCenterActivity.class);
            fragment.startActivity(intent);
        } else {
            Toast.makeText(fragment.getActivity(), R.string.network_disconnect, Toast.LENGTH_LONG).show();
        }
    }
}
