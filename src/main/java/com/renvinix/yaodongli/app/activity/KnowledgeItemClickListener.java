/*
 * Opens a tapped knowledge article in YDLWebViewActivity when a network is available, passing its
 * docUrl and id.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.DiscoverItem;
import com.renvinix.yaogeili.R;

class KnowledgeItemClickListener implements AdapterView.OnItemClickListener {
    final KnowledgeActivity activity;

    KnowledgeItemClickListener(KnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DiscoverItem discoverItem = (DiscoverItem)parent.getAdapter().getItem(position);
        // A null item from the adapter is ignored silently, with no toast.
        if (discoverItem != null) {
            if (NetworkUtils.isNetworkAvailable()) {
                Intent intent = new Intent(activity, YDLWebViewActivity.class);
                intent.putExtra("docUrl", discoverItem.getDocUrl());
                intent.putExtra("id", discoverItem.getId());
                activity.startActivity(intent);
            } else {
                // A tap on a real item while offline shows this short toast instead of opening the
                // page.
                Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
