/*
 * Recenters the AMap view on the activity's stored latLng. If either the map or latLng is null,
 * the click is ignored.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class LocateClickListener implements View.OnClickListener {

	final SelectPlotActivityForMap activity;

	LocateClickListener(SelectPlotActivityForMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.aMap != null && activity.latLng != null){
			activity.aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.changeLatLng(activity.latLng));
		}
	}
}
