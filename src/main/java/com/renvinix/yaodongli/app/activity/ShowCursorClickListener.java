/*
 * Makes the remarks field's cursor visible when the field is clicked.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * “备注”输入框点击监听器
 */
class ShowCursorClickListener implements View.OnClickListener {

	final ConfirmListActivity activity;
	
	ShowCursorClickListener(ConfirmListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.remarksEdit.setCursorVisible(true);
	}

}
