/*
 * Opens the text-based plot search and passes it the map screen's current mapItems list. This
 * happens only when the network is available; offline, the click does nothing.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;

import com.renvinix.yaodongli.app.util.NetworkUtils;

class OpenTextSelectClickListener implements View.OnClickListener {

	final SelectPlotActivityForMap activity;

	OpenTextSelectClickListener(SelectPlotActivityForMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		//打开文字选择小区地址
		if(NetworkUtils.isNetworkAvailable()){
			Intent intent = new Intent(activity, SelectPlotActivityForText.class);
			intent.putParcelableArrayListExtra("mapItems", activity.mapItems);
			// The chosen item comes back to this activity's onActivityResult under request code
			// 1278.
			activity.startActivityForResult(intent, 1278);
		}
	}
}
