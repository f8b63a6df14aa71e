/*
 * Closes the city selection page by finishing its activity.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * 选择城市页面关闭按钮监听器
 */
class CityCloseClickListener implements View.OnClickListener {

	final ChoiceCityActivity activity;
	
	CityCloseClickListener(ChoiceCityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
