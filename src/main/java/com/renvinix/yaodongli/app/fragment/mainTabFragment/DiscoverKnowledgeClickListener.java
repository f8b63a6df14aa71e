/*
 * Opens KnowledgeActivity when a network is available. Before the launch it clears the static
 * DiscoverFragment.hasNewTip flag and calls host.setClear(false).
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.KnowledgeActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

class DiscoverKnowledgeClickListener implements View.OnClickListener {
    final DiscoverFragment fragment;

    DiscoverKnowledgeClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable()) {
            // hasNewTip is static, so clearing it here applies to every DiscoverFragment instance,
            // and it is cleared before the activity is started.
            DiscoverFragment.hasNewTip = false;
            fragment.host.setClear(false);
            Intent intent = new Intent(fragment.getActivity(), KnowledgeActivity.class);
            fragment.startActivity(intent);
        } else {
            Toast.makeText(fragment.getActivity(), R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }
}
