/*
 * Reloads the medicine list from the fragment's cached orderItems and hides checkShowText. Nothing
 * happens while orderItems is null.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

import android.view.View;

/**
 * 重载监听器
 */
class RefreshClickListener implements View.OnClickListener{

	final OrderDetailFragment fragment;

	RefreshClickListener(OrderDetailFragment orderDetailFragment) {
		this.fragment = orderDetailFragment;
	}

	@Override
	public void onClick(View v) {
		// No network request is made; only data the fragment already holds is shown again.
		if (fragment.orderItems != null) {
			fragment.medicineAdapter.clear();
			fragment.medicineAdapter.setItems(fragment.orderItems);
			fragment.medicineAdapter.notifyDataSetChanged();
			fragment.checkShowText.setVisibility(View.GONE);
		}
	}
}
