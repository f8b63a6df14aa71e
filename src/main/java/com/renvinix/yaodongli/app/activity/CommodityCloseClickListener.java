/*
 * Closes the product details page by finishing its activity.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * 商品详情页面关闭按钮监听器
 */
class CommodityCloseClickListener implements View.OnClickListener {

	final CommodityDetailsActivity activity;
	
	CommodityCloseClickListener(CommodityDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
