/*
 * Exchange button on the product details page: shows a custom dialog whose exchange button hands
 * off to ExchangeConfirmListener and whose cancel button has no listener.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.framework.entity.CustomDialog;

/**
 * 商品详情页面兑换按钮监听器
 */
class ExchangeClickListener implements View.OnClickListener {

	final CommodityDetailsActivity activity;
	
	ExchangeClickListener(CommodityDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		new CustomDialog.Builder(activity)
		.setPositiveButton("兑换", new ExchangeConfirmListener(this))
		.setNegativeButton("取消", null)
		.create(null).show();
	}

}
