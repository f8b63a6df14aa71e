/*
 * Opens SelectCouponActivity for a result (request code 45) when the network is available. It
 * passes the cart ids, current coupon id, current coupon type and cart quantities. When offline it
 * shows a disconnected toast instead.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

/**
 * 选择优惠券按钮监听器
 */
class SelectCouponClickListener implements View.OnClickListener {

	final ConfirmListActivity activity;
	
	SelectCouponClickListener(ConfirmListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkAvailable()) {
			Intent intent=new Intent(activity, SelectCouponActivity.class);
			intent.putExtra("ids", activity.cartIds);
			intent.putExtra("couponId", activity.couponId);
			// GlobalParams.currentCoupon must be non-null here, or the click throws.
			intent.putExtra("type", GlobalParams.currentCoupon.getType());
			intent.putExtra("numbers", activity.cartQuantities);
			activity.startActivityForResult(intent, 45);
		} else {
			Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
		}
	}

}
