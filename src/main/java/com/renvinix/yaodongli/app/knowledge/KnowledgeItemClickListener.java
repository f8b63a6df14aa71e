/*
 * When the network is available, opens the tapped knowledge entry in YDLWebViewActivity with its
 * docUrl and id as extras. Otherwise it shows only the network-disconnect toast.
 */
package com.renvinix.yaodongli.app.knowledge;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.YDLWebViewActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.DiscoverItem;
import com.renvinix.yaogeili.R;

class KnowledgeItemClickListener implements AdapterView.OnItemClickListener {
    final KnowledgeFragment fragment;

    KnowledgeItemClickListener(KnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading through parent's adapter keeps the position and the item in step even when the
        // list adds header rows.
        DiscoverItem discoverItem = (DiscoverItem)parent.getAdapter().getItem(position);
        // A null item, such as a header row without data, opens nothing.
        if (discoverItem != null) {
            if (NetworkUtils.isNetworkAvailable()) {
                Intent intent = new Intent(fragment.getActivity(), YDLWebViewActivity.class);
                intent.putExtra("docUrl", discoverItem.getDocUrl());
                intent.putExtra("id", discoverItem.getId());
                fragment.startActivity(intent);
            } else {
                Toast.makeText(fragment.getActivity(), R.string.network_disconnect, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
