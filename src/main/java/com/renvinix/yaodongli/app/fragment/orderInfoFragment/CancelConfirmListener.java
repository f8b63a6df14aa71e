/*
 * Handles the Yes button of the cancel-confirmation dialog by starting a FetchDetailTask for the
 * status fragment's current order.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

import android.content.DialogInterface;

import com.renvinix.yaodongli.app.task.order.FetchDetailTask;

class CancelConfirmListener implements DialogInterface.OnClickListener{

	final CancelOrderHandler handler;

	CancelConfirmListener(CancelOrderHandler cancelOrderHandler) {
		this.handler = cancelOrderHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An orderId of 0 means no order is loaded, so the tap does nothing.
		if (handler.fragment.orderId != 0) {
			FetchDetailTask task = new FetchDetailTask(handler.fragment,
					handler.fragment.orderId);
			task.execute();
		}
	}
}
