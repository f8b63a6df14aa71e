/*
 * Closes the about page by finishing the activity this listener was built with.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * 关于我们页面关闭按钮监听器
 */
class AboutUsCloseListener implements View.OnClickListener {

	final AboutUsActivity activity;
	
	AboutUsCloseListener(AboutUsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
