/*
 * Routes a search banner tap by its type. "external" opens YDLWebViewActivity with the url as
 * docUrl and the banner id, and "internal" opens ProjectDetailActivity with projectId under "id".
 * A null or any other type does nothing, and without a network a long disconnect toast is shown.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.ProjectDetailActivity;
import com.renvinix.yaodongli.app.activity.YDLWebViewActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

class SearchBannerItemClickListener implements View.OnClickListener {
    final SearchFragment fragment;
    final String type;
    final String url;
    final int id;
    final int projectId;

    SearchBannerItemClickListener(SearchFragment fragment, String type, String url, int id, int projectId) {
        this.fragment = fragment;
        this.type = type;
        this.url = url;
        this.id = id;
        this.projectId = projectId;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable()) {
            if (type != null && type.equals("external")) {// startActivity doc
                // An external banner whose url is null, empty or the literal text "null" is
                // ignored, so a url stored as "null" opens nothing.
                if (url != null && !url.equals("null") && !url.equals("")) {
                    Intent intent = new Intent(fragment.getActivity(), YDLWebViewActivity.class);
                    intent.setFlags(64);
                    intent.putExtra("docUrl", url);
                    intent.putExtra("id", id);
                    fragment.startActivity(intent);
                }
            } else if (type != null && type.equals("internal")) {// startActivity item specified by id
                Intent intent = new Intent(fragment.getActivity(), ProjectDetailActivity.class);
                // projectId, not id, goes to the detail screen under the "id" key.
                intent.putExtra("id", projectId);
                fragment.startActivity(intent);
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string.network_disconnect, Toast.LENGTH_LONG).show();
        }
    }
}
