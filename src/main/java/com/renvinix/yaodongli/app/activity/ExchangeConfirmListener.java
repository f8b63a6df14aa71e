/*
 * Confirms an exchange. When the network is available it starts RecordLoadTask for the details
 * page's commId; otherwise it shows a disconnected toast.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.renvinix.yaodongli.app.task.store.RecordLoadTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

/**
 * 兑换商品确认按钮监听器
 */
class ExchangeConfirmListener implements DialogInterface.OnClickListener {
	
	/**
	 * The creating ExchangeClickListener; parent.activity is how this listener reaches the details
	 * page.
	 */
	final ExchangeClickListener parent;
	
	ExchangeConfirmListener(ExchangeClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (NetworkUtils.isNetworkAvailable()) {
			new RecordLoadTask(parent.activity, parent.activity.commId).execute();
		} else {
			Toast.makeText(parent.activity, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
		}
	}

}
