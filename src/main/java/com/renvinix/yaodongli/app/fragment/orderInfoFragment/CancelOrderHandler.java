/*
 * Reacts to any message by refreshing the order status fragment. If the order is still open in the
 * shared AppFlags and a cancel was requested, it then asks the user to confirm. A Yes answer goes
 * to CancelConfirmListener.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

import android.os.Handler;
import android.os.Message;

import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaogeili.R;

/**
 * 取消单个订单Handler
 */
class CancelOrderHandler extends Handler {
	final OrderStatusFragment fragment;

	CancelOrderHandler(OrderStatusFragment orderStatusFragment) {
		this.fragment = orderStatusFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// 刷新请求
		fragment.refreshStatus();

		// 显示
		if (!AppFlags.orderFinished && fragment.cancelRequested) {
			// Cleared before the dialog is built, so later messages do not open a second dialog
			// for the same request.
			fragment.cancelRequested = false;

			// Failures while building or showing the dialog are printed and swallowed, and
			// cancelRequested stays false either way.
			try {
				CustomDialog.Builder builder = new CustomDialog.Builder(fragment.getActivity());

				builder.setTitle(fragment.getString(R.string.reminder));
				builder.setMessage(fragment.getString(R.string.confirm_cancel_order));
				builder.setPositiveButton(fragment.getString(R.string.yes), new CancelConfirmListener(this))
						.setNegativeButton(fragment
								.getString(R.string.no), null)
						.create(null).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
