/*
 * Dialog button handler that opens ShoppingAddressActivity to create an address; the result
 * returns to the order confirmation activity under request code 10.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 新建地址按钮点击事件监听器
 */
class ShoppingAddressDialogListener implements DialogInterface.OnClickListener {

	final ConfirmListActivity activity;
	
	ShoppingAddressDialogListener(ConfirmListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, ShoppingAddressActivity.class);
		activity.startActivityForResult(intent, 10);
	}

}
