/*
 * Opens the OTC screen for the displayed order. It passes the fragment's prescription items, its
 * hintDismissed flag as "isShowView", and the order id.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

import android.content.Intent;
import android.view.View;

import com.renvinix.yaodongli.app.activity.OTCActivity;

/**
 *	OTC
 */
class OtcClickListener implements View.OnClickListener{
	final OrderDetailFragment fragment;

	OtcClickListener(OrderDetailFragment orderDetailFragment) {
		this.fragment = orderDetailFragment;
	}


	@Override
	public void onClick(View v) {
		// Requires fragment.orderStatus to be loaded before a click.
		Intent intent1 = new Intent(fragment.getActivity(), OTCActivity.class);
		intent1.putParcelableArrayListExtra("orderItem", fragment.prescriptionItems);
		intent1.putExtra("isShowView", fragment.hintDismissed);
		intent1.putExtra("id", fragment.orderStatus.getId());
		fragment.startActivity(intent1);
	}
}
