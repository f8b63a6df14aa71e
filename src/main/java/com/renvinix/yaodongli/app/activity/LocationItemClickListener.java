/*
 * Handles a tap on a nearby place on the address page. It ends address selection, marks location
 * ready only when the place has a non-empty name, saves just that name, and passes the place's
 * latitude to selectLocation.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.framework.entity.LocationManager;
import com.renvinix.yaodongli.framework.entity.MapItem;

/**
 * 地址选择页面所在地点项目点击监听器
 */
class LocationItemClickListener implements AdapterView.OnItemClickListener {

	final ChoiceAddressActivity activity;
	
	LocationItemClickListener(ChoiceAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
		AppFlags.addressSelecting = false;
		MapItem result = (MapItem) arg0.getAdapter().getItem(arg2);
		final String latitude = result.getLatitude();
		if (!result.getName().equals("")) {
			LocationManager.getInstance(YDLApplication.appContext).locationReady = true;
		} else {
			LocationManager.getInstance(YDLApplication.appContext).locationReady = false;
		}
		// Clearing removes any addressID from an earlier saved-address pick, since only "location"
		// is written here.
		activity.locationEditor.clear();
		activity.locationEditor.putString("location", result.getName()).commit();
		activity.selectLocation(latitude);
	}

}
