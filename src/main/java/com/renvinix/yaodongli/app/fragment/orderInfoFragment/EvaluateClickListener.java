/*
 * Opens the evaluation screen for the displayed order, or shows a network toast and stops when
 * offline.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.OrderEvaluateActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

/**
 * 评价
 */
class EvaluateClickListener implements View.OnClickListener{

	final OrderDetailFragment fragment;

	EvaluateClickListener(OrderDetailFragment orderDetailFragment) {
		this.fragment = orderDetailFragment;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtils.isNetworkAvailable()) {
			Toast.makeText(fragment.getActivity(), R.string.network_disconnect, Toast.LENGTH_SHORT).show();
			return;
		}

		// 评价
		Intent intent = new Intent(fragment.getActivity(),
				OrderEvaluateActivity.class);
		intent.putExtra("id", fragment.orderStatus.getId());
		// Sets the raw flag value 64, which replaces any flags the intent already held.
		intent.setFlags(64);
		// Because the fragment starts the activity, the result comes back to the fragment's
		// onActivityResult with request code 77.
		fragment.startActivityForResult(intent, 77);
	}
}
