/*
 * Re-locates on demand: restarts location through the shared LocationManager, then calls
 * selectLocation with null instead of a coordinate string.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.framework.entity.LocationManager;

/**
 * 地址选择页面重新定位地点按钮监听器
 */
class RefreshAddressClickListener implements View.OnClickListener {

	final ChoiceAddressActivity activity;
	
	RefreshAddressClickListener(ChoiceAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		LocationManager.getInstance(YDLApplication.appContext).initLocation();
		activity.selectLocation(null);
	}

}
