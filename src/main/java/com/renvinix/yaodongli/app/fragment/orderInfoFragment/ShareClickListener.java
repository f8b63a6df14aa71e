/*
 * When online, opens the share screen for the displayed order. It first stores the order id in the
 * global GlobalParams.orderId and also passes it as the "id" extra.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.ShareActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaogeili.R;

/**
 * 分享点击监听器
 */
class ShareClickListener implements View.OnClickListener{

	final OrderDetailFragment fragment;

	ShareClickListener(OrderDetailFragment orderDetailFragment) {
		this.fragment = orderDetailFragment;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtils.isNetworkAvailable()) {
			Toast.makeText(fragment.getActivity(), R.string.network_disconnect, Toast.LENGTH_SHORT).show();
			return;
		}

		// 分享
		GlobalParams.orderId = fragment.orderStatus.getId();

		Intent intent = new Intent(fragment.getActivity(), ShareActivity.class);
		intent.putExtra("id", fragment.orderStatus.getId());
		// The result returns to this fragment's onActivityResult with request code 41.
		fragment.startActivityForResult(intent, 41);
	}
}
