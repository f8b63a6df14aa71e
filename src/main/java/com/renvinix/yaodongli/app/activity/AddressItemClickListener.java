/*
 * Handles a tap on a saved shipping address. It ends address selection and marks the shared
 * location ready only when the address text is non-empty. It then stores the address id and text
 * in the activity's location preferences and passes the address's community value to
 * selectLocation.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.framework.entity.LocationManager;
import com.renvinix.yaodongli.framework.entity.ShippingAddress;

/**
 * 地址选择页面加载出来的地址点击事件
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {

	final ChoiceAddressActivity activity;
	
	AddressItemClickListener(ChoiceAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
		AppFlags.addressSelecting = false;
		ShippingAddress result = (ShippingAddress) arg0.getAdapter().getItem(arg2);
		// getLocation must not be null, since equals is called on it directly.
		if (!result.getLocation().equals("")) {
			LocationManager.getInstance(YDLApplication.appContext).locationReady = true;
		} else {
			LocationManager.getInstance(YDLApplication.appContext).locationReady = false;
		}
		// Clearing first drops keys left by an earlier pick, such as an addressID that place picks
		// never write.
		activity.locationEditor.clear();
		activity.locationEditor.putInt("addressID", result.getId());
		activity.locationEditor.putString("location", result.getLocation()).commit();
		String coordinate = result.getCommunity();
		activity.selectLocation(coordinate);
	}

}
