/*
 * Click handler on the start screen that calls startLoginOrRegister with a fixed label string.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class StartLoginClickListener implements View.OnClickListener {

	final StartActivity activity;
	
	StartLoginClickListener(StartActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.startLoginOrRegister("登录");
	}
	
}
