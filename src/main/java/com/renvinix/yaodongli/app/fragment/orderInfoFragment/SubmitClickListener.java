/*
 * When online, submits the displayed order by running a LoadDetailTask with the order id, the
 * fragment and a flags value of 1. When offline, a toast is shown instead.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.task.LoadDetailTask;
import com.renvinix.yaogeili.R;

class SubmitClickListener implements View.OnClickListener{

	final OrderDetailFragment fragment;

	SubmitClickListener(OrderDetailFragment orderDetailFragment) {
		this.fragment = orderDetailFragment;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtils.isNetworkAvailable()) {
			Toast.makeText(fragment.getActivity(), R.string.network_disconnect, Toast.LENGTH_SHORT).show();
			return;
		}

		int id = fragment.orderStatus.getId();
		// Flags is fixed at 1 for every submit from this button.
		int flags = 1;

		LoadDetailTask submitOrderTask = new LoadDetailTask(id, fragment, flags);
		submitOrderTask.execute();
	}
}
